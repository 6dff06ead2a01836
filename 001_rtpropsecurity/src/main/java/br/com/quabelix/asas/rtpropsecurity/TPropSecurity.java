/*
 * Provides reversible byte ciphers, a five-word hash and the proprietary password scheme. Both
 * encrypt/decrypt pairs update a key state with each plaintext-XOR-keystream byte, which
 * decryption also recovers, so both sides stay in step. The strong pair instead changes a 25-byte
 * expanded key with each plaintext byte. generatePropPassword turns data into 36 base-62
 * characters and inserts four date characters at positions chosen from the leading characters.
 * validatePropPassword recomputes those positions, checks expiry through the date callbacks,
 * strips the date characters and compares what remains.
 */
package br.com.quabelix.asas.rtpropsecurity;

import java.util.Arrays;

public class TPropSecurity {

	public static byte[] encrypt(final byte[] value, final int key) {
		// The mask is all ones, so keyState is just key widened to long.
		long keyState = key & (0xFFFFFFFF << 0);
		final byte[] ret = new byte[value.length];

		// Encrypt and decrypt derive keyMask and the starting val from the key in the same way.
		int keyMask = (int) ((keyState % 0xffFF) | 0x4000);
		int val = keyMask % 255;
		for (int i = 0; i < ret.length; i++) {
			// The state mixes in the previous intermediate byte, which decrypt recovers before its
			// own update.
			keyState = (val * keyState) & keyMask;
			val = (int) (((value[i] & 0xFF) ^ (keyState & 0xff)) & 0xFF);
			// Rotation amounts cycle 2, 3, 1 for i = 0, 1, 2.
			ret[i] = (byte) RtPropSecurity.rotL(val, ((i + 1) % 3) + 1);
		}
		return ret;
	}

	public static byte[] decrypt(final byte[] value, final int key) {
		long keyState = key & (0xFFFFFFFF << 0);
		final byte[] ret = new byte[value.length];

		int keyMask = (int) ((keyState % 0xffFF) | 0x4000);
		int val = keyMask % 255;
		for (int i = 0; i < ret.length; i++) {
			keyState = (val * keyState) & keyMask;
			// The rotation is undone first, so val equals the intermediate byte that encrypt fed
			// into keyState.
			val = RtPropSecurity.rotR(value[i] & 0xFF, ((i + 1) % 3) + 1);
			ret[i] = (byte) (val ^ (keyState & 0xFF));
		}
		return ret;
	}

	/**
	 * Same scheme as the int-key version, but the state starts from the sum of key bytes and each
	 * keystream byte is ANDed with key[(i + 1) % keyLen]. An empty key divides by zero for
	 * non-empty input.
	 */
	public static byte[] encrypt(final byte[] value, final byte[] key) {
		final byte[] ret = new byte[value.length];

		final int keyLen = key.length;
		int nKey = 0;
		for (final byte c : key)
			nKey += c & 0xFF;

		final int keyMask = (nKey % 0xffFF) | 0x4000;
		int val = keyMask % 255;
		for (int i = 0; i < ret.length; i++) {
			nKey = (val * nKey) & keyMask;
			val = (value[i] & 0xFF) ^ (nKey & (key[(i + 1) % keyLen] & 0xFF));
			val = val & 0xFF;
			ret[i] = (byte) RtPropSecurity.rotL(val, ((i + 1) % 3) + 1);
		}
		return ret;
	}

	public static byte[] decrypt(final byte[] value, final byte[] key) {
		final byte[] ret = new byte[value.length];

		final int keyLen = key.length;
		int nKey = 0;
		for (final byte c : key)
			nKey += c & 0xFF;

		final int keyMask = (nKey % 0xffFF) | 0x4000;
		int val = keyMask % 255;
		for (int i = 0; i < ret.length; i++) {
			nKey = (val * nKey) & keyMask;
			val = RtPropSecurity.rotR(value[i] & 0xFF, ((i + 1) % 3) + 1) & 0xFF;
			ret[i] = (byte) (val ^ (nKey & (key[(i + 1) % keyLen] & 0xFF)));
		}
		return ret;
	}

	/**
	 * Hex output is twice the input length, two digits per byte.
	 */
	public static byte[] hexaEncrypt(final byte[] value, final int key) {
		return RtPropSecurity.hexaEncode(TPropSecurity.encrypt(value, key));
	}

	public static byte[] hexaDecrypt(final byte[] value, final int key) {
		return TPropSecurity.decrypt(RtPropSecurity.hexaDecode(value), key);
	}

	public static byte[] hexaEncrypt(final byte[] value, final byte[] key) {
		return RtPropSecurity.hexaEncode(TPropSecurity.encrypt(value, key));
	}

	public static byte[] hexaDecrypt(final byte[] value, final byte[] key) {
		return TPropSecurity.decrypt(RtPropSecurity.hexaDecode(value), key);
	}

	/**
	 * Works on a copy, so buffer itself is not changed.
	 */
	public static byte[] strongEncrypt(final byte[] buffer, final byte[] key) {
		final byte[] ret = new byte[buffer.length];
		System.arraycopy(buffer, 0, ret, 0, buffer.length);
		final byte[] sKey = RtPropSecurity.strongKey(key, RtPropSecurity.cStrongKeySize);
		int keyIdx;
		int keyByte;
		int bufByte;
		int encByte;
		for (int i = 0; i < ret.length; i++) {
			// This reduces to (i + 1) % 25, so bytes use expanded-key slots 1..24 and then 0,
			// cycling.
			keyIdx = ((((i + 1) % RtPropSecurity.cStrongKeySize) + 1) & 0xFF) - 1;
			keyByte = sKey[keyIdx] & 0xFF;
			bufByte = ret[i] & 0xFF;
			// This cipher rotates right to encrypt and left to decrypt, the opposite of the
			// encrypt/decrypt pairs.
			encByte = keyByte ^ RtPropSecurity.rotR(bufByte, ((i + 1) % 3) + 1);
			encByte = encByte & 0xFF;
			// The slot absorbs the plaintext byte, which strongDecrypt also recovers before
			// updating, so both keys evolve the same way.
			sKey[keyIdx] = (byte) (keyByte ^ bufByte);
			ret[i] = (byte) encByte;
		}
		return ret;
	}

	public static byte[] strongDecrypt(final byte[] buffer, final byte[] key) {
		final byte[] ret = new byte[buffer.length];
		System.arraycopy(buffer, 0, ret, 0, buffer.length);
		final byte[] sKey = RtPropSecurity.strongKey(key, RtPropSecurity.cStrongKeySize);
		int keyIdx;
		int keyByte;
		int bufByte;
		int encByte;
		for (int i = 0; i < ret.length; i++) {
			keyIdx = ((((i + 1) % RtPropSecurity.cStrongKeySize) + 1) & 0xFF) - 1;
			keyByte = sKey[keyIdx] & 0xFF;
			encByte = ret[i] & 0xFF;
			// Reverses the encrypt steps in reverse order: XOR with the key byte, then rotate
			// left.
			bufByte = keyByte ^ encByte;
			bufByte = RtPropSecurity.rotL(bufByte, ((i + 1) % 3) + 1) & 0xFF;
			sKey[keyIdx] = (byte) (keyByte ^ bufByte);
			ret[i] = (byte) bufByte;
		}
		return ret;
	}

	/**
	 * Input longer than 100 bytes wraps and overwrites slots; every slot stays below 256. Each of
	 * the five rounds takes 20 slots, packs four of them into each 32-bit word and XORs those
	 * words with a permuted copy of the running state.
	 */
	public static long[] hash(final byte[] buffer) {
		final long[] ret = new long[5];
		final int bufLen = buffer.length;
		final long[] base = new long[100];
		final int baseLen = base.length;
		final long[] tmp = new long[20];
		for (int i = 1; i <= bufLen; i++)
			base[i % baseLen] = base[(i + 1) % baseLen] ^ RtPropSecurity.rotL(buffer[i - 1] & 0xFF, (i % 7) + 1);
		// Fixed seed; an empty buffer leaves every slot zero, so its hash comes from these values
		// alone.
		ret[0] = 2833978194L;
		ret[1] = 3295799828L;
		ret[2] = 2218191777L;
		ret[3] = 1692030601L;
		ret[4] = 3073731326L;
		long hsh0, hsh1, hsh2, hsh3, hsh4, mix0, mix1, mix2, mix3, mix4;
		for (int i = 0; i <= 4; i++) {
			System.arraycopy(base, i * 20, tmp, 0, 20);
			hsh0 = ret[0];
			hsh1 = ret[1];
			hsh2 = ret[2];
			hsh3 = ret[3];
			hsh4 = ret[4];
			mix0 = hsh4 ^ ((((tmp[9] << 24) | (tmp[18] << 16) | (tmp[14] << 8)) | tmp[0]));
			mix1 = hsh2 ^ ((((tmp[5] << 24) | (tmp[19] << 16) | (tmp[10] << 8)) | tmp[1]));
			mix2 = hsh0 ^ ((((tmp[6] << 24) | (tmp[15] << 16) | (tmp[11] << 8)) | tmp[2]));
			mix3 = hsh1 ^ ((((tmp[7] << 24) | (tmp[16] << 16) | (tmp[12] << 8)) | tmp[3]));
			mix4 = hsh3 ^ ((((tmp[8] << 24) | (tmp[17] << 16) | (tmp[13] << 8)) | tmp[4]));
			// Each word ends as its old value XOR another word's old value XOR the packed slots,
			// for example ret[0] = hsh0 ^ hsh4 ^ word, so it stays below 2^32.
			ret[0] ^= mix0;
			ret[1] ^= mix1;
			ret[2] ^= mix2;
			ret[3] ^= mix3;
			ret[4] ^= mix4;

		}
		return ret;
	}

	/**
	 * Arrays.equals is true for equal length and elements, or when both are null.
	 */
	public static boolean sameHash(final long[] hash1, final long[] hash2) {
		return Arrays.equals(hash1, hash2);
	}

	/**
	 * key starts at size plus the byte sum mod 65536, and baseKey sets bit 0x4000 so the modulus
	 * is never zero. Input byte i (1-based) lands in slot i % size, so size must be positive for
	 * non-empty input, and longer input folds into earlier slots. Slots never written stay 0 and
	 * become cBase62[0].
	 */
	public static byte[] generatePassword(final byte[] str, final int size) {
		final byte[] ret = new byte[size];
		int key = size;
		for (final byte c : str)
			key = (key + (c & 0xFF)) & 0xffFF;
		final int baseKey = key | 0x4000;
		int byt;
		int j;
		for (int i = 1; i <= str.length; i++) {
			j = i % size;
			// >> binds tighter than ^, so only key plus the current slot is shifted before the
			// XOR.
			byt = (str[i - 1] & 0xFF) ^ (key + (ret[j] & 0xFF)) >> 3;
			byt = byt & 0xFF;
			// key stays below baseKey, and key * byt stays under 65536 * 256, so the int cannot
			// overflow.
			key = ((key * byt) % baseKey);
			ret[j] = (byte) RtPropSecurity.rotL(byt, (i % 3) + 1);
		}
		for (int i = 0; i < size; i++)
			ret[i] = RtPropSecurity.cBase62[(ret[i] & 0xFF) % 62];
		return ret;
	}

	/**
	 * Shifts right from pos and drops the last byte, so the array length never changes.
	 */
	private static void insert(final byte value, final byte[] data, final int pos) {
		for (int i = data.length - 1; i > pos; i--)
			data[i] = data[i - 1];
		data[pos] = value;
	}

	public static byte[] generatePropPassword(final byte[] data, final long validityDate) {
		short[] date = null;
		// A non-positive validityDate selects the sentinel triple that marks a password without
		// expiry.
		if (Math.floor(validityDate) > 0) {
			date = RtPropSecurity.decodeDate(validityDate);
			// Checked only when assertions are enabled; the ten bits encoded below hold offsets
			// 0..1023.
			assert (date[0] >= RtPropSecurity.cPropPasswValidityBaseYear)
					&& (date[0] <= 3031) : "Data inválida para geração de senha da proprietária.";
		} else
			date = new short[] { RtPropSecurity.cPropPasswNoValidityYear, RtPropSecurity.cPropPasswNoValidityMonth,
					RtPropSecurity.cPropPasswNoValidityDay };

		date[0] -= RtPropSecurity.cPropPasswValidityBaseYear;
		final int charSize = RtPropSecurity.cPropPasswordLength - 4;

		final byte[] pwd = TPropSecurity.generatePassword(data, charSize);

		// The four trailing zeros are pushed out by the four inserts, so all 36 generated
		// characters remain.
		final byte[] ret = new byte[pwd.length + 4];
		System.arraycopy(pwd, 0, ret, 0, pwd.length);

		int pos;
		// Positions are 0-based and grow strictly, starting no lower than 3; for example, ret[0] =
		// 55 gives 55 % 10 + 4 - 1 = 8. ret[3] is read only after the inserts that can move it,
		// and the last insert lands beyond it, so the validator reads the same four bytes.
		pos = ((ret[0] & 0xFF) % 10) + 4;
		pos = pos - 1;
		TPropSecurity.insert(RtPropSecurity.passwordChar(date[2]), ret, pos);

		pos = (ret[1] & 0xFF) % 8 + pos + 1;
		TPropSecurity.insert(RtPropSecurity.passwordChar(date[1]), ret, pos);

		pos = (ret[2] & 0xFF) % 9 + pos + 1;
		// The year offset is split into high and low five bits; for example, 2025 gives offset 17,
		// high 0 and low 17.
		TPropSecurity.insert(RtPropSecurity.passwordChar(date[0] >> 5 & 0x1F), ret, pos);

		pos = (ret[3] & 0xFF) % 5 + pos + 1;
		TPropSecurity.insert(RtPropSecurity.passwordChar(date[0] & 0x1F), ret, pos);

		return ret;
	}

	/**
	 * Both arrays are edited in place when the date characters are stripped.
	 */
	public static boolean validatePropPassword(final byte[] password, final byte[] currentPassword,
			final long currentDate) {
		final byte[] prmPassw = password;
		if (prmPassw.length != RtPropSecurity.cPropPasswordLength)
			return false;

		final byte[] curPassw = currentPassword;

		int day;
		int month;
		int year;

		final int[] validityPos = new int[4];

		// These are 1-based positions, each one more than the matching 0-based insert position in
		// generatePropPassword.
		validityPos[0] = ((prmPassw[0] & 0xFF) % 10) + 4;
		validityPos[1] = (prmPassw[1] & 0xFF) % 8 + validityPos[0] + 1;
		validityPos[2] = (prmPassw[2] & 0xFF) % 9 + validityPos[1] + 1;
		validityPos[3] = (prmPassw[3] & 0xFF) % 5 + validityPos[2] + 1;

		// The check is skipped when currentDate is non-positive or when the sentinel triple is
		// read.
		if (currentDate > 0) {
			day = RtPropSecurity.passwordCharValue(prmPassw[validityPos[0] - 1]);
			month = RtPropSecurity.passwordCharValue(prmPassw[validityPos[1] - 1]);
			year = RtPropSecurity.passwordCharValue(prmPassw[validityPos[2] - 1]) & 0x1f;
			// Rebuilds the year offset from the two 5-bit characters before adding the base year.
			year = (int) (((year << 5) | (RtPropSecurity.passwordCharValue(prmPassw[validityPos[3] - 1]) & 0x1f))
					& 0xFFFFFFFL);
			year = RtPropSecurity.cPropPasswValidityBaseYear + year & 0xFFFFFFFF;

			if ((day != RtPropSecurity.cPropPasswNoValidityDay) | (month != RtPropSecurity.cPropPasswNoValidityMonth)
					| (year != RtPropSecurity.cPropPasswNoValidityYear)) {
				try {
					// The password is rejected once currentDate passes its validity date; any
					// Throwable from the callback, including a missing one, also rejects it.
					if (currentDate > Math.floor(RtPropSecurity.encodeDate((short) year, (short) month, (short) day)))
						return false;
				} catch (final Throwable e) {
					return false;
				}
			}
		}

		// The length of currentPassword is checked only after the expiry test.
		if (prmPassw.length != curPassw.length)
			return false;

		// The highest position is removed first so lower positions stay valid; each removal shifts
		// left and zeroes the last byte. Both arrays use the positions read from password.
		for (int i = 3; i >= 0; i--) {
			for (int j = validityPos[i]; j < prmPassw.length; j++) {
				prmPassw[j - 1] = prmPassw[j];
				curPassw[j - 1] = curPassw[j];
			}
			prmPassw[prmPassw.length - 1] = 0;
			curPassw[curPassw.length - 1] = 0;
		}

		// What remains is the 36 generated characters plus four zeros in each array.
		for (int i = 0; i < prmPassw.length; i++)
			if (prmPassw[i] != curPassw[i])
				return false;
		return true;
	}

	public static int propPasswordLength() {
		return RtPropSecurity.cPropPasswordLength;
	}

	/**
	 * Must run before any call that reaches encodeDate or decodeDate.
	 */
	public static void setEvents(final TEncodeDateEvent encodeDateEvent, final TDecodeDateEvent decodeDateEvent) {
		RtPropSecurity.encodeDateEvent = encodeDateEvent;
		RtPropSecurity.decodeDateEvent = decodeDateEvent;
	}
}
