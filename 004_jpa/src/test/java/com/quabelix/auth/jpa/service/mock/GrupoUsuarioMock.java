/*
 * Lazily assembles one GrupoUsuario that links the GrupoMock and UsuarioMock fixtures under the
 * InquilinoMock tenant code. The same instance comes back on every call, so a change one test
 * makes to it is seen by later callers in the same JVM.
 */
package com.quabelix.auth.jpa.service.mock;

import com.quabelix.auth.jpa.entity.GrupoUsuario;

public class GrupoUsuarioMock {
	private static GrupoUsuarioMock instance;
	private GrupoUsuario grupoUsuarioValido;

	private GrupoUsuarioMock() {
	}

	public static GrupoUsuarioMock getInstance() {
		if (instance == null) {
			instance = new GrupoUsuarioMock();
		}
		return instance;
	}

	public GrupoUsuario getGrupoUsuarioValido() {
		if (grupoUsuarioValido == null) {
			grupoUsuarioValido = new GrupoUsuario();
			grupoUsuarioValido.setGrupo(GrupoMock.getInstance().getGrupoValido());
			grupoUsuarioValido.setId(999);
			grupoUsuarioValido.setCodigoInquilino(InquilinoMock.getInstance().getInquilinoValido().getCodigo());
			grupoUsuarioValido.setUsuario(UsuarioMock.getInstance().getUsuarioValido());
		}
		return grupoUsuarioValido;
	}

}
