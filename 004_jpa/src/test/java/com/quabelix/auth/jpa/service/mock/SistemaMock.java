/*
 * Lazily creates one Sistema fixture with code 8 under the InquilinoMock tenant code. It returns
 * the same object on every call, so ModuloMock and any other caller share it.
 */
package com.quabelix.auth.jpa.service.mock;

import com.quabelix.auth.jpa.entity.Sistema;

public class SistemaMock {
	private static SistemaMock instance;
	private Sistema sistemaValido;

	private SistemaMock() {
	}

	public static SistemaMock getInstance() {
		if (instance == null) {
			instance = new SistemaMock();
		}
		return instance;
	}

	public Sistema getSistemaValido() {
		if (sistemaValido == null) {
			sistemaValido = new Sistema();
			sistemaValido.setCodigo(8);
			sistemaValido.setNome("Sistema de teste");
			sistemaValido.setCodigoInquilino(InquilinoMock.getInstance().getInquilinoValido().getCodigo());
		}
		return sistemaValido;
	}

}
