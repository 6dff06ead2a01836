/*
 * Exercises ProprietaryData end to end on files written by LicenceFile. It covers header and
 * customer fields, refusal of damaged or unsuitable files, systems and modules of every kind with
 * their lookups, databases, artifacts and motive codes, and contract state derived from dates and
 * flags. It also covers the calculated password, reloading after the file changes, and the number
 * and date helpers.
 */
package com.quabelix.proprietary.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quabelix.proprietary.rule.ModuleVersion;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.EnumSet;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProprietaryDataTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the licence to a new temporary file and reads it back through the helper's provider.
	 */
	private ProprietaryData load(LicenceFile licence) throws Exception {
		File file = licence.write(folder.newFile());
		return new ProprietaryData(licence.provider(file));
	}

	/**
	 * Both the constructor and the first getter run inside the try, so a refusal from either one
	 * passes.
	 */
	private void assertRefused(LicenceFile licence, ProprietaryErrorKind kind) throws Exception {
		try {
			load(licence).getCustomerCode();
			fail("expected " + kind);
		} catch (ProprietaryException e) {
			assertEquals(kind, e.getKind());
		}
	}

	@Test
	public void loadsTheFileData() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		licence.errorCode = 3;
		licence.dataChanged = true;
		ProprietaryData data = load(licence);

		// Each getter returns what the helper wrote. The generation time keeps its milliseconds
		// because it is stored as milliseconds of the day.
		assertEquals(10, data.getVersion());
		assertEquals(licence.fileId(), data.getFileId());
		assertEquals(licence.today.minusDays(10), data.getFileGenerationDate());
		assertEquals(new LocalTime(10, 20, 30, 456), data.getFileGenerationTime());
		assertEquals(licence.today.plusDays(30), data.getFileValidityDate());
		assertEquals(licence.today.plusDays(20), data.getFileNeedUpdateDate());
		assertEquals(4321, data.getCustomerCode());
		assertEquals("Cliente Exemplo Ltda", data.getCustomerName());
		assertFalse(data.isFileToTest() || data.isDemonstration() || data.isTestContract() || data.isTestInstance());
		assertTrue(data.isDataChanged());
		assertEquals(3, data.getErrorCode());
		// The stored password field holds 40 spaces and reads back as an empty array.
		assertEquals(0, data.getStoredPassword().length);
		assertEquals(1, data.getTipIns());
		assertEquals("Marca", data.getMarEmp());
		assertEquals("12345678000199", data.getNumCgc());
		assertEquals("Rua das Flores, 100", data.getEndEmp());
		assertEquals("Sala 2", data.getCplEnd());
		assertEquals("Centro", data.getNomBai());
		assertEquals("Blumenau", data.getNomCid());
		assertEquals("89010000", data.getCodCep());
		assertEquals("SC", data.getSigEst());
		assertEquals(licence.today.plusDays(60), data.getRenegotiationDate());
	}

	@Test
	public void refusesBadFiles() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		File file = licence.write(folder.newFile());
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// Flips one byte 40 bytes before the end, so the stored hash no longer matches the
			// data and the file is refused as INVALID_HASH.
			raf.seek(raf.length() - 40);
			int b = raf.read();
			raf.seek(raf.length() - 40);
			raf.write(b ^ 0x55);
		}
		try {
			new ProprietaryData(licence.provider(file)).getFileId();
			fail("corrupt");
		} catch (ProprietaryException e) {
			assertEquals(ProprietaryErrorKind.INVALID_HASH, e.getKind());
		}

		licence = LicenceFile.sample();
		// An inner id composed for customer 1 differs from the header id written for 4321.
		licence.innerFileId = ProprietaryComparableData.composeFileId(1, licence.generated);
		assertRefused(licence, ProprietaryErrorKind.INVALID_ID);

		licence = LicenceFile.sample();
		// Version 3 is refused as too old, while version 8 still loads in
		// olderVersionsAndContainerModules.
		licence.version = 3;
		assertRefused(licence, ProprietaryErrorKind.FILE_IS_TOO_OLD);

		licence = LicenceFile.sample();
		// The helper's provider reports no test instance, and a file marked for test is refused
		// through it.
		licence.fileToTest = true;
		assertRefused(licence, ProprietaryErrorKind.FILE_JUST_FOR_TEST);

		try {
			// A missing file fails while the stream is opened, with the UNDEFINED kind instead of
			// a licence-specific one.
			new ProprietaryData(licence.provider(new File(folder.getRoot(), "missing.prop")));
			fail("missing");
		} catch (ProprietaryStreamReadException e) {
			assertEquals(ProprietaryErrorKind.UNDEFINED, e.getKind());
		}
	}

	@Test
	public void systemsAndModules() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		ProprietaryData data = load(licence);

		// Three systems although the licence lists two: the data adds system 0, which reports 100
		// users.
		assertEquals(3, data.getSystems().getCount());
		IProprietarySystem builtIn = data.getSystem(0);
		assertEquals(100, builtIn.getUserQuantity());
		IProprietarySystem folha = data.getSystem(1);
		assertEquals(50, folha.getUserQuantity());
		assertEquals(licence.today.minusDays(100), folha.getUserControlStart());
		// System 1 owns modules 10, 11 and 12, each of a different kind.
		assertEquals(3, folha.getCount());
		assertNull(data.getSystem(3));

		ProprietarySeniorModule g5 = data.getModule(1, 10);
		assertEquals("Folha", g5.getName());
		assertEquals(ProprietaryModuleKind.SENIOR_G5, g5.getModuleKind());
		assertEquals(5, g5.getMainQuantity());
		assertEquals(25, g5.getUserQuantity());
		assertEquals(new ModuleVersion((short) 5, (short) 10, (short) 3, (short) 42, "a", false), g5.getVersion());
		assertTrue(g5.canUpdate());
		assertFalse(g5.canCustomize());
		assertEquals(ProprietaryModulePlataform.JAVA, g5.getModulePlataformUsed());
		assertEquals("Suspenso", g5.getMotiveCode().getDescription());
		assertSame(g5, data.getModuleByName(1, "Folha"));
		assertSame(folha, g5.getOwner());

		// getModule does not return the web module 11, nor does a name lookup with the default
		// kinds. getWebModule finds it, and so does a name lookup given an empty kind set.
		assertNull(data.getModule(1, 11));
		IProprietarySeniorWebModule web = data.getWebModule(1, 11);
		assertEquals(5, web.getMaxWebInstances());
		assertEquals(25, web.getMaxAgeInstances());
		assertEquals(30, web.getMaxSidInstances());
		assertEquals(ProprietaryModuleKind.SENIOR_G6, data.getG6Module(1, 12).getModuleKind());
		assertEquals(5, data.getIntegrationModule(2, 20).getQuantity());
		assertNull(data.getModuleByName(1, "Portal"));
		assertSame(web, data.getModuleByName(1, "Portal", EnumSet.noneOf(ProprietaryModuleKind.class)));

		ProprietaryContainerModule container = (ProprietaryContainerModule) data.getModuleByName(2, "Pacote",
				EnumSet.of(ProprietaryModuleKind.CONTAINER));
		assertEquals(2, container.getItems().size());
		assertEquals("item-b", container.getItems().get(1).getId());

		// System 2 has no perspective date, so no perspective block was written and the answer is
		// false.
		assertTrue(data.hasBusinessPerspective(1));
		assertFalse(data.hasBusinessPerspective(2));
		IProprietaryWorkflow workflow = folha.getWorkflow();
		assertTrue(workflow.isActive());
		assertEquals(ProprietaryWorkflowLicenseType.DEVELOPER, workflow.getLicense());
		assertEquals(12, workflow.getMaxFlows());
	}

	@Test
	public void businessPerspectiveIsActiveUntilItsValidityDate() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		// Index 1 is system 2. It now gets a perspective block, but one that expired yesterday, so
		// it still reports false. System 1's block runs 90 more days, and the added system 0
		// reports true.
		licence.systems.get(1).perspectiveValidity = licence.today.minusDays(1);
		ProprietaryData data = load(licence);
		assertTrue(data.hasBusinessPerspective(1));
		assertFalse(data.hasBusinessPerspective(2));
		assertTrue(data.hasBusinessPerspective(0));
	}

	@Test
	public void olderVersionsAndContainerModules() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		// Version 8 files carry no platform byte, so the module reports DELPHI. The container
		// module is removed because that kind is refused at version 9, as the second half shows.
		licence.version = 8;
		licence.modules.remove(4);
		ProprietaryData data = load(licence);
		assertEquals(ProprietaryModulePlataform.DELPHI, data.getModule(1, 10).getModulePlataformUsed());
		assertEquals("Suspenso", data.getModule(1, 10).getMotiveCode().getDescription());

		licence.version = 9;
		licence.modules.add(new LicenceFile.Module(2, 21, ProprietaryModuleKind.CONTAINER, "Pacote"));
		try {
			// The unsupported kind surfaces as a stream read error naming the module kind, raised
			// here on getSystems.
			load(licence).getSystems();
			fail("container before version 10");
		} catch (ProprietaryStreamReadException e) {
			assertTrue(e.getMessage().contains("Tipo de módulo"));
		}
	}

	@Test
	public void databasesArtifactsAndMotiveCodes() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		ProprietaryData data = load(licence);

		IProprietaryDatabaseControl databases = data.getDatabases();
		assertEquals(2, databases.getCount());
		assertEquals(1, databases.getItem(0).getSystemCode());
		assertEquals("DB-PROD", databases.getItem(0).getDatabaseID());
		assertEquals(ProprietaryDatabaseType.PRODUCTION, databases.getItem(0).getPropDatabaseType());
		assertEquals("pirata", databases.getItem(0).getPiracyPassword());
		assertEquals(ProprietaryDatabaseType.TEST, databases.getItem(1).getPropDatabaseType());

		assertEquals(2, data.getArtifacts().getCount());
		IProprietaryArtifact artifact = data.getArtifacts().getArtifact("ART-1");
		assertTrue(artifact.isActive());
		assertEquals(licence.today.plusDays(30), artifact.getContractValidity());
		assertEquals(licence.today.minusDays(100), artifact.getContractStart());
		assertEquals(licence.today.minusDays(50), artifact.getInvoicementStart());
		// ART-2 is flagged active in the file, but its validity was yesterday, so it reports
		// inactive.
		assertFalse(data.getArtifacts().getArtifact("ART-2").isActive());
		assertEquals(ProprietaryContractKind.SAAS, data.getArtifacts().getItem(1).getContractKind());
		// An unknown artifact id returns null, and so does an unknown motive code below.
		assertNull(data.getArtifacts().getArtifact("ART-3"));

		assertEquals(2, data.getMotiveCodes().getCount());
		IProprietaryMotiveCode motive = data.getMotiveCodes().getItemByCode(8);
		assertEquals(ProprietaryModuleExceptionType.IGNORE_LOAD, motive.getExceptionType());
		assertEquals("Ignorar", motive.getDescription());
		assertNull(data.getMotiveCodes().getItemByCode(9));
	}

	@Test
	public void contractState() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		LocalDate today = licence.today;
		// Each module gets its own state: LUT, educational, an implantation started 59 days ago,
		// an integration module that expired yesterday with invoicing starting tomorrow, and an
		// inactive container.
		licence.modules.get(0).contractKind = ProprietaryContractKind.LUT;
		licence.modules.get(1).contractKind = ProprietaryContractKind.EDU;
		licence.modules.get(2).contractKind = ProprietaryContractKind.IMPLANTATION;
		licence.modules.get(2).start = today.minusDays(59);
		licence.modules.get(3).validity = today.minusDays(1);
		licence.modules.get(3).invoicementStart = today.plusDays(1);
		licence.modules.get(4).active = false;
		ProprietaryData data = load(licence);

		IProprietaryBaseModule lut = data.getModule(1, 10);
		assertTrue(lut.isActive() && lut.isLUT());
		assertFalse(lut.isEducational() || lut.isDemonstration() || lut.isTest() || lut.isImplantation());
		assertFalse(lut.outOfDate());
		// With 30 days left and an argument of 10, willExpire still returns 30. The expired
		// integration module returns -1.
		assertEquals(30, lut.willExpire(10));
		assertTrue(data.getWebModule(1, 11).isEducational());

		IProprietaryBaseModule implantation = data.getG6Module(1, 12);
		assertTrue(implantation.isImplantation());
		// Started 59 days ago, the implantation counts as in evaluation. The integration module,
		// started 100 days ago, does not, yet it reports implantation although its stored contract
		// kind is normal and its invoicement start lies ahead.
		assertTrue(implantation.inEvaluationPeriod());

		IProprietaryBaseModule integration = data.getIntegrationModule(2, 20);
		assertTrue(integration.isImplantation());
		assertFalse(integration.inEvaluationPeriod());
		assertTrue(integration.outOfDate());
		assertEquals(-1, integration.willExpire(10));

		ProprietaryContainerModule inactive = (ProprietaryContainerModule) data.getSystem(2).getModule(21);
		assertFalse(inactive.isActive());
		assertFalse(inactive.canExecute(new ModuleVersion((short) 5, (short) 9, (short) 0, (short) 0, "", false)));
		assertTrue(inactive.canExecute(new ModuleVersion((short) 5, (short) 10, (short) 3, (short) 43, "", false)));
		assertTrue(inactive.canExecute(new ModuleVersion((short) 5, (short) 10, (short) 3, (short) 42, "b", true)));
		assertTrue(data.getModule(1, 10).canExecute(new ModuleVersion((short) 1, (short) 0, (short) 0, (short) 0, "", false)));

		// systems.get(0) is system 1, and an expired workflow date turns its workflow inactive.
		licence.systems.get(0).workflowValidity = today.minusDays(1);
		assertFalse(load(licence).getSystem(1).getWorkflow().isActive());
	}

	@Test
	public void demonstrationAndTestContractOverrideTheModuleKind() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		// A test contract makes every module report test, whatever kind is stored in its record.
		licence.testContract = true;
		ProprietaryData data = load(licence);
		assertTrue(data.isTestContract());
		assertTrue(data.getModule(1, 10).isTest());
		assertEquals(ProprietaryContractKind.TEST, data.getIntegrationModule(2, 20).getContractKind());

		// With demonstration also set, demonstration takes over and isTest turns false.
		licence.demonstration = true;
		data = load(licence);
		assertTrue(data.isDemonstration());
		assertTrue(data.getModule(1, 10).isDemonstration());
		assertFalse(data.getModule(1, 10).isTest());
	}

	@Test
	public void calculatedPasswordIsMasked() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		String password = load(licence).calculatePassword();
		// 44 characters: five groups of eight joined by four dashes. It unmasks to 40 characters,
		// and masking that value gives back the same string.
		assertEquals(44, password.length());
		assertTrue(password.matches("([0-9a-zA-Z]{8}-){4}[0-9a-zA-Z]{8}"));
		String unmasked = ProprietaryBaseData.unmaskPassword(password);
		assertEquals(40, unmasked.length());
		assertEquals(password, ProprietaryBaseData.maskPassword(unmasked));
		// The value is the same on every load of the same file, but deactivating module 10 changes
		// it.
		assertEquals(password, load(licence).calculatePassword());

		licence.modules.get(0).active = false;
		assertNotEquals(password, load(licence).calculatePassword());
	}

	@Test
	public void reloadsWhenTheFileIsReplaced() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		File file = licence.write(folder.newFile());
		ProprietaryData data = new ProprietaryData(licence.provider(file));
		assertEquals("Cliente Exemplo Ltda", data.getCustomerName());
		assertEquals(3, data.getSystems().getCount());

		long modified = file.lastModified();
		licence.customerName = "Cliente Renomeado";
		licence.systems.remove(1);
		licence.modules.subList(3, 5).clear();
		licence.databases.remove(1);
		// Rewrites the same file in place. The modification time is then pushed two seconds past
		// the old one, and the data, still holding the old contents, reloads on its next getter.
		licence.write(file);
		file.setLastModified(modified + 2000);

		assertEquals("Cliente Renomeado", data.getCustomerName());
		// Two systems remain: the added system 0 and system 1.
		assertEquals(2, data.getSystems().getCount());
		assertEquals(1, data.getDatabases().getCount());
	}

	@Test
	public void helpers() {
		// hexaToInt keeps 32 bits, so FFFFFFFF becomes -1.
		assertEquals(255, ProprietaryUtil.hexaToInt("FF"));
		assertEquals(-1, ProprietaryUtil.hexaToInt("FFFFFFFF"));
		try {
			ProprietaryUtil.hexaToInt("XYZ");
			fail("not hexadecimal");
		} catch (ConvertNumberException e) {
			assertEquals(ProprietaryErrorKind.UNDEFINED, e.getKind());
			assertTrue(e.getMessage().contains("'XYZ'"));
		}
		// Bytes 0xE7 and 0xE3 decode as in Latin-1, one character per byte.
		assertEquals("ação", ProprietaryUtil.byteArrayToString(new byte[] { 'a', (byte) 0xE7, (byte) 0xE3, 'o' }));

		// Day 0 maps to the shared EMPTY_LOCAL_DATE instance, and day 1 to the day after the zero
		// date. A fraction is dropped for the date and read as a time of day, so 0.75 gives 18:00.
		assertSame(DateTimeHelper.EMPTY_LOCAL_DATE, DateTimeHelper.propDateToLocalDate(0));
		assertEquals(new LocalDate(1899, 12, 31), DateTimeHelper.propDateToLocalDate(1));
		assertEquals(new LocalDate(2000, 1, 1), DateTimeHelper.propDateToLocalDate(36526.75));
		assertEquals(new LocalDate(2000, 2, 29), DateTimeHelper.propDateToLocalDate(36585));
		assertEquals(new LocalTime(18, 0), DateTimeHelper.propTimeToLocalTime(36526.75));
		// A fraction just below 1 yields the last millisecond of the day, not midnight.
		assertEquals(new LocalTime(23, 59, 59, 999), DateTimeHelper.propTimeToLocalTime(36526.99999999999));
		// 3723004 ms = 3600000 + 120000 + 3000 + 4, which is 01:02:03.004.
		assertEquals(new LocalTime(1, 2, 3, 4), DateTimeHelper.propTimeInMilisToLocalTime(3723004));
	}
}
