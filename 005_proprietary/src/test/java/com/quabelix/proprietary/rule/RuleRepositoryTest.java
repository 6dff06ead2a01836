/*
 * Drives RuleRepository against licence files written by LicenceFile, with the installation id
 * fixed and the current date taken from the licence's own today. Each check either returns or
 * throws a ProprietaryException whose kind the test compares. Listeners registered on the
 * repository feed the shared heard list, so its size shows which checks notified them.
 */
package com.quabelix.proprietary.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quabelix.proprietary.security.ISystemInstanceInfo;
import com.quabelix.proprietary.security.LicenceFile;
import com.quabelix.proprietary.security.ProprietaryData;
import com.quabelix.proprietary.security.ProprietaryErrorKind;
import com.quabelix.proprietary.security.ProprietaryException;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RuleRepositoryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Object> heard = new ArrayList<>();

	/**
	 * Writes the licence to a fresh temporary file and reads it through the helper's provider, so
	 * each call sees the licence fields as they stand at that moment.
	 */
	private RuleRepository rules(LicenceFile licence) throws Exception {
		ProprietaryData data = new ProprietaryData(licence.provider(licence.write(folder.newFile())));
		return new RuleRepository(data, () -> "instalacao-1", () -> licence.today);
	}

	/**
	 * Fails the test if the check returns, and also if it throws a ProprietaryException of another
	 * kind. Any other exception propagates and fails the test as an error.
	 */
	private static void assertRefused(Runnable check, ProprietaryErrorKind kind) {
		try {
			check.run();
			fail("expected " + kind);
		} catch (ProprietaryException e) {
			assertEquals(kind, e.getKind());
		}
	}

	/**
	 * Stub whose codes match the sample licence: system 1, module 10 and web module 11. Only the
	 * description and the version vary between calls.
	 */
	private static ISystemInstanceInfo instance(final String description, final IModuleVersion version) {
		return new ISystemInstanceInfo() {
			public int getSystemCode() { return 1; }
			public int getModuleCode() { return 10; }
			public String getPropModuleDescription() { return description; }
			public int getWebModuleCode() { return 11; }
			public IModuleVersion getPropVersion() { return version; }
			public boolean isTechnologyApplication() { return false; }
			public boolean existsInPropFile() { return true; }
		};
	}

	@Test
	public void validatesTheFile() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		RuleRepository rules = rules(licence);
		rules.setValidateExpiredListener(heard::add);
		rules.validateFile();
		rules.validateFileValidityDate();
		// The sample file stays valid for thirty more days, so the expiry listener receives 30.
		assertEquals(30, heard.get(0));

		licence.errorCode = 17;
		rules = rules(licence);
		// With error code 17, validateFile refuses only when a file-validate listener returns a
		// reason. With no listener, or a listener returning null, it passes. The refusal message
		// carries both the code and the reason.
		rules.validateFile(); // no listener: the code is ignored
		rules.setFileValidateListener(code -> null);
		rules.validateFile();
		rules.setFileValidateListener(code -> "bloqueado " + code);
		try {
			rules.validateFile();
			fail("error code");
		} catch (ProprietaryException e) {
			assertEquals(ProprietaryErrorKind.ERROR_CODE, e.getKind());
			assertTrue(e.getMessage().contains("Código do Erro: 17;"));
			assertTrue(e.getMessage().contains("Motivo: bloqueado 17."));
		}

		licence = LicenceFile.sample();
		licence.generated = new LocalDateTime(2013, 3, 7, 23, 59);
		// A generation date this far in the past is refused as too old even though every other
		// date is valid.
		assertRefused(rules(licence)::validateFile, ProprietaryErrorKind.FILE_IS_TOO_OLD);

		licence = LicenceFile.sample();
		licence.validity = licence.today.minusDays(1);
		RuleRepository expired = rules(licence);
		assertRefused(expired::validateFile, ProprietaryErrorKind.FILE_IS_OUT_OF_DATE);
		expired.setValidateExpiredListener(heard::add);
		// The file has already expired, yet validateFileValidityDate neither throws nor notifies.
		// heard therefore still holds only the earlier 30.
		expired.validateFileValidityDate();
		assertEquals(1, heard.size());
	}

	@Test
	public void refusesAStoredPasswordThatDoesNotMatch() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		RuleRepository rules = rules(licence);
		rules.setPasswordListener(heard::add);
		// The blank stored password never matches. The refusal is thrown without notifying the
		// password listener, as the isEmpty check below confirms.
		assertRefused(rules::validatePassword, ProprietaryErrorKind.INVALID_PASSWORD);

		licence.storedPassword = "0123456789abcdefghijABCDEFGHIJ0123456789";
		// A full 40-character stored value is refused just the same.
		assertRefused(rules(licence)::validatePassword, ProprietaryErrorKind.INVALID_PASSWORD);
		assertTrue(heard.isEmpty());
	}

	@Test
	public void validatesTheCurrentSystemAndModules() throws Exception {
		LicenceFile licence = LicenceFile.sample();
		licence.modules.get(0).active = false;
		licence.modules.get(1).validity = licence.today.minusDays(1);
		ProprietaryData data = new ProprietaryData(licence.provider(licence.write(folder.newFile())));
		RuleRepository rules = new RuleRepository(data, () -> "instalacao-1", () -> licence.today);
		ModuleVersion older = new ModuleVersion((short) 5, (short) 9, (short) 0, (short) 0, "", false);
		ISystemInstanceInfo info = instance("Folha", older);

		rules.validateHasCurrentSystem(data.getSystem(1), info);
		rules.validateHasCurrentModule(data.getModule(1, 10), info);
		rules.validateHasCurrentWebModule(data.getWebModule(1, 11), info);
		rules.validateInactiveCurrentWebModule(info, data.getWebModule(1, 11));
		rules.validateOutOfDateCurrentModule(data.getModule(1, 10));
		// The inactive module is accepted for version 6.0 but refused for 5.9 below, matching
		// canExecute in ProprietaryDataTest.
		rules.validateInactiveCurrentModule(instance("Folha", new ModuleVersion((short) 6, (short) 0, (short) 0, (short) 0, "", false)),
				data.getModule(1, 10));

		assertRefused(() -> rules.validateHasCurrentSystem(data.getSystem(5), info), ProprietaryErrorKind.SYSTEM_NOT_FOUND);
		assertRefused(() -> rules.validateHasCurrentModule(data.getModule(1, 99), info), ProprietaryErrorKind.MODULE_NOT_FOUND);
		// Module 10 is not of the web kind, so the web lookup returns null and the check reports a
		// missing web module.
		assertRefused(() -> rules.validateHasCurrentWebModule(data.getWebModule(1, 10), info), ProprietaryErrorKind.WEB_MODULE_NOT_FOUND);
		assertRefused(() -> rules.validateInactiveCurrentModule(info, data.getModule(1, 10)), ProprietaryErrorKind.INACTIVE_MODULE);
		// Web module 11 expired yesterday, so only the out-of-date check on it refuses.
		assertRefused(() -> rules.validateOutOfDateCurrentWebModule(data.getWebModule(1, 11)), ProprietaryErrorKind.MODULE_IS_OUT_OF_DATE);
		try {
			rules.validateInactiveCurrentModule(info, data.getModule(1, 10));
			fail("inactive");
		} catch (ProprietaryException e) {
			// The message names the module by the instance's description and the company by its
			// code and name.
			assertTrue(e.getMessage().contains("O módulo \"Folha\" não é válido para a empresa 4321 - Cliente Exemplo Ltda."));
		}
	}
}
