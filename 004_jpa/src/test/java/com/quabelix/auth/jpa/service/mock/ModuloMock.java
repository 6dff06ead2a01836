/*
 * Lazily builds one Modulo fixture that points at the SistemaMock fixture and uses the
 * InquilinoMock tenant code. The first call also creates those fixtures if they do not exist yet.
 */
package com.quabelix.auth.jpa.service.mock;

import com.quabelix.auth.jpa.entity.Modulo;

import java.sql.Date;

import org.joda.time.LocalDate;

public class ModuloMock {

	private static ModuloMock instance;
	private Modulo moduloValido;

	private ModuloMock() {
	}

	public static ModuloMock getInstance() {
		if (instance == null) {
			instance = new ModuloMock();
		}
		return instance;
	}

	public Modulo getModuloValido() {
		if (moduloValido == null) {
			moduloValido = new Modulo();
			moduloValido.setCodigo(1501);
			// Validity is the start of the current day in the default time zone, not the current
			// instant.
			moduloValido.setDataValidade(new Date(new LocalDate().toDateTimeAtStartOfDay().getMillis()));
			moduloValido.setCodigoInquilino(InquilinoMock.getInstance().getInquilinoValido().getCodigo());
			moduloValido.setNome("Modulo de teste");
			// The user quota is the largest int, 2147483647.
			moduloValido.setQtdUsuarios(Integer.MAX_VALUE);
			moduloValido.setSistema(SistemaMock.getInstance().getSistemaValido());
		}
		return moduloValido;
	}

}
