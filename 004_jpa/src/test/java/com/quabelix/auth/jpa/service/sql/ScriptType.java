/*
 * Names each seed or cleanup SQL script by a classpath-relative path, which RunSqlScript resolves
 * through the system class loader. Entries come in insert and delete pairs for tenant, group, user
 * and system, and tests pick them by constant.
 */
package com.quabelix.auth.jpa.service.sql;

public enum ScriptType {

	INSERT_TENANT("com/quabelix/auth/jpa/service/sql/script/insert_inquilino.sql"),
	DELETE_TENANT("com/quabelix/auth/jpa/service/sql/script/delete_inquilino.sql"),
	INSERT_GRUPO("com/quabelix/auth/jpa/service/sql/script/insert_grupo.sql"),
	DELETE_GRUPO("com/quabelix/auth/jpa/service/sql/script/delete_grupo.sql"),
	INSERT_USUARIO("com/quabelix/auth/jpa/service/sql/script/insert_usuario.sql"),
	DELETE_USUARIO("com/quabelix/auth/jpa/service/sql/script/delete_usuario.sql"),
	INSERT_SISTEMA("com/quabelix/auth/jpa/service/sql/script/insert_sistema.sql"),
	DELETE_SISTEMA("com/quabelix/auth/jpa/service/sql/script/delete_sistema.sql");

	private final String path;

	private ScriptType(String path) {
		this.path = path;
	}

	public String getPath() {
		return this.path;
	}

}
