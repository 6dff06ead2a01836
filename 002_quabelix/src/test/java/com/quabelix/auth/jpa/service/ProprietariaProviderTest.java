/*
 * Writes a sample licence to a temporary file and Base64-encodes its bytes into a TenantBean with
 * a tenant id. It then drives ProprietariaProvider: parse and check the licence against that id,
 * then build an Inquilino from the result. The second test shows that an id that does not match
 * the licence's customer is refused with INVALID_TENANT.
 */
package com.quabelix.auth.jpa.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quabelix.auth.jpa.entity.Inquilino;
import com.quabelix.beans.TenantBean;
import com.quabelix.enumerations.ErrorType;
import com.quabelix.exceptions.ProcessorException;
import com.quabelix.proprietary.security.IProprietaryData;
import com.quabelix.proprietary.security.LicenceFile;

import java.nio.file.Files;

import org.apache.commons.codec.binary.Base64;
import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProprietariaProviderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds the same input a service receives. The TemporaryFolder rule deletes the written file
	 * after each test.
	 */
	private TenantBean bean(LicenceFile licence, int id) throws Exception {
		TenantBean bean = new TenantBean();
		bean.setId(id);
		bean.setProprietariaBase64(Base64.encodeBase64String(Files.readAllBytes(licence.write(folder.newFile()).toPath())));
		return bean;
	}

	@Test
	public void inquilinoCriadoDaProprietaria() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		// 4321 matches the sample's customer code, as the next assertion confirms, so the licence
		// is accepted.
		TenantBean bean = bean(licence, 4321);
		IProprietaryData data = ProprietariaProvider.getProprietariaTenant(bean);
		assertEquals(4321, data.getCustomerCode());
		assertEquals(25, data.getModule(1, 10).getUserQuantity());

		Inquilino inquilino = ProprietariaProvider.criarInquilino(data);
		assertEquals(4321, inquilino.getCodigoInquilinoSistema());
		assertEquals("Cliente Exemplo Ltda", inquilino.getNome());
		assertEquals(licence.fileId(), inquilino.getProprietariaId());
		assertTrue(inquilino.isAtivo());
		// The validity is compared as a Joda LocalDate built from the stored java.sql.Date.
		assertEquals(licence.validity, new LocalDate(inquilino.getDataProprietaria()));
		assertArrayEquals(Base64.decodeBase64(bean.getProprietariaBase64()), inquilino.getProprietaria());
		// After getProprietariaTenant, the provider's static getProprietaria returns the same
		// bytes that were stored on the tenant.
		assertArrayEquals(inquilino.getProprietaria(), ProprietariaProvider.getProprietaria());
	}

	@Test
	public void proprietariaDeOutroClienteEhRecusada() throws Exception {
		try {
			// 1234 is not the sample's customer code 4321, so the call must throw before fail is
			// reached.
			ProprietariaProvider.getProprietariaTenant(bean(LicenceFile.sample(), 1234));
			fail("other customer");
		} catch (ProcessorException e) {
			assertEquals(ErrorType.INVALID_TENANT.getMessage(), e.getMessage());
		}
	}
}
