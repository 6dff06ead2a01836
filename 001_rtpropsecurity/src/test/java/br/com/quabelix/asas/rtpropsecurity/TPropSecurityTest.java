/*
 * Exercises the static cipher, hash and password routines of TPropSecurity as black boxes. Every
 * test starts from the same byte array. It checks that the inverse call restores the bytes, that
 * the output has the expected shape, and that changing one key character or one input byte changes
 * the result. The prop-password test first installs date conversions through a static setEvents
 * call, and only then generates and validates passwords that carry epoch-day dates.
 */
package br.com.quabelix.asas.rtpropsecurity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;

public class TPropSecurityTest {

	/**
	 * ISO-8859-1 stores the "ç" as one byte, so each character is one byte: 21 characters give 21
	 * bytes, and the hex form checked below is 2 x 21 = 42 characters.
	 */
	private static final byte[] TEXT = "Quabelix licença 2026".getBytes(StandardCharsets.ISO_8859_1);

	@Test
	public void intKeyCipherRoundTrips() {
		byte[] encrypted = TPropSecurity.encrypt(TEXT, 123456);
		assertFalse(Arrays.equals(TEXT, encrypted));
		assertArrayEquals(TEXT, TPropSecurity.decrypt(encrypted, 123456));

		byte[] hexa = TPropSecurity.hexaEncrypt(TEXT, 123456);
		// Each plain byte becomes two uppercase hex digits, so the hex output is exactly twice the
		// input length.
		assertEquals(TEXT.length * 2, hexa.length);
		assertTrue(new String(hexa, StandardCharsets.US_ASCII).matches("[0-9A-F]+"));
		assertArrayEquals(TEXT, TPropSecurity.hexaDecrypt(hexa, 123456));
	}

	@Test
	public void byteArrayKeyCipherRoundTrips() {
		byte[] key = "chave".getBytes(StandardCharsets.US_ASCII);
		byte[] encrypted = TPropSecurity.encrypt(TEXT, key);
		assertFalse(Arrays.equals(TEXT, encrypted));
		assertArrayEquals(TEXT, TPropSecurity.decrypt(encrypted, key));
		assertArrayEquals(TEXT, TPropSecurity.hexaDecrypt(TPropSecurity.hexaEncrypt(TEXT, key), key));
	}

	@Test
	public void strongCipherRoundTripsAndNeedsTheSameKey() {
		// The wrong key differs from this one only in its last character, and decryption with it
		// must still not give back the text.
		byte[] key = "0000007B20261217123045123".getBytes(StandardCharsets.US_ASCII);
		byte[] encrypted = TPropSecurity.strongEncrypt(TEXT, key);
		assertArrayEquals(TEXT, TPropSecurity.strongDecrypt(encrypted, key));
		byte[] wrongKey = "0000007B20261217123045124".getBytes(StandardCharsets.US_ASCII);
		assertFalse(Arrays.equals(TEXT, TPropSecurity.strongDecrypt(encrypted, wrongKey)));
	}

	@Test
	public void hashTellsOneChangedByte() {
		long[] hash = TPropSecurity.hash(TEXT);
		// The hash is an array of five longs. The clone below makes the comparison depend on
		// content, not on array identity.
		assertEquals(5, hash.length);
		assertTrue(TPropSecurity.sameHash(hash, TPropSecurity.hash(TEXT.clone())));
		byte[] changed = TEXT.clone();
		// TEXT[3] is 'b' and becomes 'c'. A single changed byte must give a different hash.
		changed[3]++;
		assertFalse(TPropSecurity.sameHash(hash, TPropSecurity.hash(changed)));
	}

	@Test
	public void generatePasswordIsBase62AndRepeatable() {
		byte[] password = TPropSecurity.generatePassword(TEXT, 12);
		assertEquals(12, password.length);
		assertTrue(new String(password, StandardCharsets.US_ASCII).matches("[0-9a-zA-Z]{12}"));
		// A second array with the same content gives the same password, so the derivation is
		// repeatable for equal input.
		assertArrayEquals(password, TPropSecurity.generatePassword(TEXT.clone(), 12));
	}

	@Test
	public void propPasswordCarriesItsValidityDate() {
		// The two callbacks turn year/month/day into a LocalDate epoch day and back. This way
		// "today", "today + 30" and the validity dates below are all in the same day units.
		TPropSecurity.setEvents(
				(year, month, day) -> LocalDate.of(year, month, day).toEpochDay(),
				date -> {
					LocalDate d = LocalDate.ofEpochDay(date);
					return new short[] { (short) d.getYear(), (short) d.getMonthValue(), (short) d.getDayOfMonth() };
				});
		long today = LocalDate.now().toEpochDay();
		// With a validity of 0L the password serves as the reference. The assertions below show it
		// still validates 10000 days ahead.
		byte[] expected = TPropSecurity.generatePropPassword(TEXT, 0L);
		byte[] valid = TPropSecurity.generatePropPassword(TEXT, today + 30);
		byte[] expired = TPropSecurity.generatePropPassword(TEXT, today - 1);

		assertEquals(40, TPropSecurity.propPasswordLength());
		assertEquals(40, valid.length);
		// Each call gets fresh clones, so later assertions do not depend on whether validation
		// changes the arrays it receives.
		assertTrue(TPropSecurity.validatePropPassword(valid.clone(), expected.clone(), today));
		assertTrue(TPropSecurity.validatePropPassword(expected.clone(), expected.clone(), today + 10000));
		// Validity today - 1 is before the current date today, so the password is refused.
		assertFalse(TPropSecurity.validatePropPassword(expired.clone(), expected.clone(), today));
		// without a current date the validity is not checked
		assertTrue(TPropSecurity.validatePropPassword(expired.clone(), expected.clone(), 0L));

		byte[] other = TPropSecurity.generatePropPassword("outro cliente".getBytes(StandardCharsets.US_ASCII), 0L);
		// A password derived from other text does not match the reference, even when the date is
		// valid.
		assertFalse(TPropSecurity.validatePropPassword(other, expected.clone(), today));
		// A copy one byte short of propPasswordLength (39 instead of 40) is refused.
		assertFalse(TPropSecurity.validatePropPassword(Arrays.copyOf(expected, 39), expected.clone(), today));
	}
}
