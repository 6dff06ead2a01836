/*
 * Lazily builds one Grupo test fixture and returns that same object on every call. Its tenant code
 * comes from InquilinoMock, so group rows belong to the tenant the tests create.
 */
package com.quabelix.auth.jpa.service.mock;

import com.quabelix.auth.jpa.entity.Grupo;

public class GrupoMock {
	private static GrupoMock instance;
	private Grupo grupoValido;

	private GrupoMock() {
	}

	public static GrupoMock getInstance() {
		if (instance == null) {
			instance = new GrupoMock();
		}
		return instance;
	}

	public Grupo getGrupoValido() {
		// The authentication provider value 2 matches the one UsuarioMock sets.
		final int ERPProviderKey = 2;
		if (grupoValido == null) {
			grupoValido = new Grupo();
			grupoValido.setId(999);
			grupoValido.setCodigoInquilino(InquilinoMock.getInstance().getInquilinoValido().getCodigo());
			grupoValido.setNome("grupoteste");
			grupoValido.setProvedorAutenticacao(ERPProviderKey);
		}
		return grupoValido;
	}

}
