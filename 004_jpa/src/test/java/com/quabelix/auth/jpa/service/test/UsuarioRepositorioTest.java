/*
 * Checks that a usuario added through UsuarioRepositorioJPA can be read back by its code, changed
 * and saved with atualizar, and then still be found. Setup deletes and reinserts the tenant row by
 * script, and teardown deletes it again. All repository calls share one transaction that is always
 * rolled back.
 */
package com.quabelix.auth.jpa.service.test;

import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.auth.jpa.entity.Usuario;
import com.quabelix.auth.jpa.repositories.UsuarioRepositorioJPA;
import com.quabelix.auth.jpa.repositories.interfaces.UsuarioRepositorio;
import com.quabelix.auth.jpa.service.mock.InquilinoMock;
import com.quabelix.auth.jpa.service.mock.UsuarioMock;
import com.quabelix.auth.jpa.service.sql.RunSqlScript;
import com.quabelix.auth.jpa.service.sql.ScriptType;
import com.quabelix.auth.jpa.utils.JpaUtil;

import java.util.Date;
import java.util.Optional;

import javax.persistence.EntityManager;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class UsuarioRepositorioTest {

	private Usuario usuario;

	@Before
	public void setUp() throws Exception {
		this.usuario = UsuarioMock.getInstance().getUsuarioValido();
		// The finally block runs the tenant insert even if the delete fails, so the tenant row is
		// in place before the test runs.
		try {
			RunSqlScript.delete(ScriptType.DELETE_TENANT);
		} finally {
			RunSqlScript.insert(ScriptType.INSERT_TENANT);
		}
	}

	@After
	public void tearDown() throws Exception {
		RunSqlScript.delete(ScriptType.DELETE_TENANT);
	}

	@Test
	public void alteraUsuarioComSucesso() throws Exception {
		EntityManager entityManager = JpaUtil.getEntityManager();
		try {
			entityManager.getTransaction().begin();
			final Inquilino inquilino = InquilinoMock.getInstance().getInquilinoValido();
			// The repository is scoped to the mock tenant's code.
			final UsuarioRepositorio<Usuario> repositorio = new UsuarioRepositorioJPA(entityManager, inquilino.getCodigo());
			repositorio.adicionar(this.usuario);
			// Lookup is by the usuario's own code, so the first assertion shows that adicionar
			// made it visible within this transaction.
			final Optional<Usuario> usuarioInserido = repositorio.obterPorId(this.usuario.getCodigo());
			Assert.assertEquals(Boolean.valueOf(true), Boolean.valueOf(usuarioInserido.isPresent()));
			final Usuario usuarioAlterado = usuarioInserido.get();
			// Last login date and password are changed on the loaded instance before it is passed
			// to atualizar.
			usuarioAlterado.setDataUltimoLogin(new Date());
			usuarioAlterado.setSenha("senha");
			repositorio.atualizar(usuarioAlterado);
			// After the update, the test only asserts that the usuario can still be found by the
			// same code. The changed fields are not compared.
			final Optional<Usuario> usuarioOpt = repositorio.obterPorId(usuarioAlterado.getCodigo());
			Assert.assertEquals(Boolean.valueOf(true), Boolean.valueOf(usuarioOpt.isPresent()));
		} finally {
			// Rollback discards both the insert and the update.
			entityManager.getTransaction().rollback();
			entityManager.close();
		}
	}

}
