/*
 * Lazily creates one Inquilino fixture with code 999, and every other mock here reads that code as
 * its tenant code. The first call fixes all fields, and later calls return the same object.
 */
package com.quabelix.auth.jpa.service.mock;

import com.quabelix.auth.jpa.entity.Inquilino;

import java.sql.Date;

import org.joda.time.LocalDate;

public class InquilinoMock {
	private static InquilinoMock instance;
	private Inquilino inquilinoValido;

	private InquilinoMock() {
	}

	public static InquilinoMock getInstance() {
		if (instance == null) {
			instance = new InquilinoMock();
		}
		return instance;
	}

	public Inquilino getInquilinoValido() {
		if (inquilinoValido == null) {
			inquilinoValido = new Inquilino();
			inquilinoValido.setCodigo(999);
			inquilinoValido.setAtivo(true);
			inquilinoValido.setCodigoInquilinoSistema(999999);
			inquilinoValido.setNome("Inquilino de Teste");
			inquilinoValido.setProprietaria(new byte[0]);
			// The owner id is the text form of Integer.MAX_VALUE, that is "2147483647".
			inquilinoValido.setProprietariaId(String.valueOf(Integer.MAX_VALUE));
			// Midnight of the current day in the JVM default time zone, converted through
			// Joda-Time to java.sql.Date.
			inquilinoValido.setDataProprietaria(new Date(new LocalDate().toDateTimeAtStartOfDay().getMillis()));
		}
		return inquilinoValido;
	}

}
