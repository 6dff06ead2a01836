/*
 * Checks ProprietaryComparableData on licence files written by LicenceFile: header validity,
 * customer code, equality and ordering between two files, and composing and decomposing the file
 * id. Every comparison uses a fresh reader over a file written to the temporary folder.
 */
package com.quabelix.proprietary.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProprietaryComparableDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ProprietaryComparableData comparable(LicenceFile licence) throws Exception {
		return new ProprietaryComparableData(licence.provider(licence.write(folder.newFile())));
	}

	@Test
	public void comparesLicenceFiles() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		ProprietaryComparableData current = comparable(licence);
		assertTrue(current.isHeaderValid());
		assertEquals(4321, current.getCustomerCode());

		// A second copy of the same licence compares equal, even against a full ProprietaryData,
		// and is not newer.
		File same = licence.write(folder.newFile());
		assertTrue(current.equalsTo(new ProprietaryData(licence.provider(same))));
		assertTrue(current.sameCustomer(new ProprietaryComparableData(licence.provider(same))));
		assertFalse(current.newerThan(new ProprietaryComparableData(licence.provider(same))));

		LicenceFile older = LicenceFile.sample();
		// A generation one day earlier changes the file id. The files therefore differ and order
		// by age, while the customer stays the same.
		older.generated = licence.generated.minusDays(1);
		ProprietaryComparableData previous = comparable(older);
		assertTrue(current.newerThan(previous));
		assertFalse(previous.newerThan(current));
		assertFalse(current.equalsTo(previous));
		assertTrue(current.sameCustomer(previous));

		LicenceFile other = LicenceFile.sample();
		other.customerCode = 99;
		assertFalse(current.sameCustomer(comparable(other)));
	}

	@Test
	public void invalidHeaders() throws Exception {
		File garbage = folder.newFile();
		// Three bytes cannot hold a header, so the header is invalid and even equalsTo on itself
		// is false.
		Files.write(garbage.toPath(), new byte[] { 1, 2, 3 });
		ProprietaryComparableData data = new ProprietaryComparableData(LicenceFile.sample().provider(garbage));
		assertFalse(data.isHeaderValid());
		assertFalse(data.equalsTo(data));
	}

	@Test
	public void fileIdRoundTrips() throws Exception {
		LocalDateTime generated = new LocalDateTime(2026, 12, 17, 8, 9, 10, 11);
		// Customer 0x7B is 123, which the decomposition must recover.
		String id = ProprietaryComparableData.composeFileId(0x7B, generated);
		assertEquals(25, id.length());
		ProprietaryComparableData data = comparable(LicenceFile.sample());
		// decomposeFileId writes into the given object, replacing the customer code and the
		// generation date and time loaded from the file.
		assertEquals(4321, data.getCustomerCode()); // loaded before the id is decomposed into it
		assertTrue(ProprietaryComparableData.decomposeFileId(id, data));
		assertEquals(0x7B, data.getCustomerCode());
		assertEquals(new LocalDate(2026, 12, 17), data.getFileGenerationDate());
		assertEquals(new LocalTime(8, 9, 10, 11), data.getFileGenerationTime());
		// Dropping the first character, or putting a letter where each 2 stood, makes
		// decomposition fail.
		assertFalse(ProprietaryComparableData.decomposeFileId(id.substring(1), data));
		assertFalse(ProprietaryComparableData.decomposeFileId(id.replace('2', 'x'), data));
	}
}
