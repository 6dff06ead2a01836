/*
 * Lazily builds one Usuario fixture with code 999 under the InquilinoMock tenant code, using the
 * same provider value, 2, that GrupoMock uses. GrupoUsuarioMock embeds this object, and the tests
 * compare its codigo with what the repository returns.
 */
package com.quabelix.auth.jpa.service.mock;

import com.quabelix.auth.jpa.entity.Usuario;

import java.util.Date;

public class UsuarioMock {
	private static UsuarioMock instance;
	private Usuario usuarioValido;

	private UsuarioMock() {
	}

	public static UsuarioMock getInstance() {
		if (instance == null) {
			instance = new UsuarioMock();
		}
		return instance;
	}

	public Usuario getUsuarioValido() {
		final int ERPProviderKey = 2;
		if (usuarioValido == null) {
			usuarioValido = new Usuario();
			usuarioValido.setCodigo(999);
			usuarioValido.setCodigoUsuarioSistema(1);
			// Both dates are taken on the first call and then stay fixed for the life of the JVM,
			// because the object is cached.
			usuarioValido.setDataAlteracao(new Date());
			usuarioValido.setDataUltimoLogin(new Date());
			usuarioValido.setEmail("usuarioteste@empresa.example");
			usuarioValido.setCodigoInquilino(InquilinoMock.getInstance().getInquilinoValido().getCodigo());
			usuarioValido.setNomeCurto("usuarioteste");
			usuarioValido.setNomeLongo("Empresa Exemplo S/A");
			usuarioValido.setProvedorAutenticacao(ERPProviderKey);
			usuarioValido.setSenha("CHANGE_ME");
		}
		return usuarioValido;
	}

}
