/*
 * Supplies the shared constants, byte helpers and date hooks used by TPropSecurity: base-62
 * password characters from a lookup table, two-digit hex encoding of bytes, 8-bit rotations and a
 * key expansion for the strong cipher. Date conversion is delegated to two static callback fields,
 * which TPropSecurity.setEvents must fill before encodeDate or decodeDate run.
 */
package br.com.quabelix.asas.rtpropsecurity;

public class RtPropSecurity {

	/**
	 * Lookup table of 62 output bytes; index i gives the password character for value i, and
	 * passwordCharValue maps each entry back to its index.
	 */
	static final byte[] cBase62 = new byte[] {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102, 103, 104,
			105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 65, 66, 67, 68,
			69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90 };

	static final short cHexaBaseNum = 48;
	static final short cHexaBaseChr = 65;
	/**
	 * Full proprietary password length: 36 generated characters plus four inserted date
	 * characters.
	 */
	static final byte cPropPasswordLength = 40;
	/**
	 * Length of the expanded key that strongKey builds for strongEncrypt and strongDecrypt.
	 */
	static final byte cStrongKeySize = 25;
	/**
	 * Years are stored as offsets from this base and split into two 5-bit characters, so years
	 * 2008..3031 fit.
	 */
	static final short cPropPasswValidityBaseYear = 2008;
	/**
	 * Sentinel day, month and year written when a password has no validity date;
	 * validatePropPassword skips the expiry check when it reads back this exact triple.
	 */
	static final short cPropPasswNoValidityDay = 33;
	static final short cPropPasswNoValidityMonth = 15;
	static final short cPropPasswNoValidityYear = 2008;
	/**
	 * Filled by TPropSecurity.setEvents and null until then.
	 */
	static TEncodeDateEvent encodeDateEvent = null;
	static TDecodeDateEvent decodeDateEvent = null;

	/**
	 * value must be non-negative, since a negative remainder would index outside the table.
	 */
	static byte passwordChar(final int value) {
		return RtPropSecurity.cBase62[value % 62];
	}

	/**
	 * Bytes 48..57 give 0..9, 97..122 give 10..35 and 65..90 give 36..61, matching their positions
	 * in cBase62; any other byte gives 255.
	 */
	static short passwordCharValue(final byte value) {
		if ((value >= 48) && (value <= 57))
			return (short) (value - 48);
		else if ((value >= 97) && (value <= 122))
			return (short) ((value - 97) + 10);
		else if ((value >= 65) && (value <= 90))
			return (short) ((value - 65) + 36);
		else
			return 255;
	}

	/**
	 * Produces two hex digits with the high nibble first and letters from 'A'; for example, 0x3C
	 * gives '3','C', and -1 gives 'F','F' because of the & 0xFF.
	 */
	static byte[] intToHexa(final byte value) {
		final byte[] ret = new byte[2];
		for (int i = 0; i < 2; i++) {
			final long nibble = ((value & 0xFF) >> (i * 4)) & 0xF;
			if (nibble < 10)
				ret[1 - i] = (byte) (0x30 + nibble);
			else
				ret[1 - i] = (byte) (('A' + nibble) - 10);
		}
		return ret;
	}

	/**
	 * Reads digits most significant first; for example, '3','C' gives 3, then (3 << 4) | 12 = 60.
	 * Bytes outside '0'..'9' are read as letters counted from 'A' and cut to four bits.
	 */
	static long hexaToInt(final byte... value) {
		long ret = 0;
		for (int i = 0; i < value.length; i++) {
			final int xChar = value[i] & 0xFF;
			long nibble = 0;
			if ((xChar >= 48) && (xChar <= '9'))
				nibble = xChar - 48;
			else
				nibble = (xChar - 'A') + 10;
			nibble = (nibble & 0xFFL) & 0xFL;
			ret = (ret << (((i + 1) - 1) * 4)) | nibble;
		}
		return ret;
	}

	static byte[] hexaEncode(final byte[] value) {
		final byte[] ret = new byte[value.length * 2];
		for (int i = 0; i < value.length; i++) {
			final byte[] hexa = RtPropSecurity.intToHexa(value[i]);
			ret[i * 2] = hexa[0];
			ret[(i * 2) + 1] = hexa[1];
		}
		return ret;
	}

	/**
	 * A trailing odd byte is ignored because the length is rounded down.
	 */
	static byte[] hexaDecode(final byte[] value) {
		final int length = value.length / 2;
		final byte[] ret = new byte[length];
		for (int i = 0; i < length; i++) {
			final int pos = i * 2;
			ret[i] = (byte) RtPropSecurity.hexaToInt(value[pos], value[pos + 1]);
		}
		return ret;
	}

	/**
	 * Rotates the low 8 bits; the shift is taken mod 8, so 0 or 8 leaves the value unchanged.
	 * Example: rotL(0x81, 1) = (0x102 | 0x01) & 0xFF = 0x03.
	 */
	static int rotL(final int value, final int shift) {
		final short shft = (short) ((shift & 0xFF) & 7);
		final short val = (short) (value & 0xFF);
		return ((val << shft) | (val >> (8 - shft))) & 0xFF;
	}

	/**
	 * Reverses rotL for the same shift.
	 */
	static int rotR(final int value, final int shift) {
		final short shft = (short) ((shift & 0xFF) & 7);
		final short val = (short) (value & 0xFF);
		return ((val >> shft) | (val << (8 - shft))) & 0xFF;
	}

	/**
	 * The first pass builds a running XOR of key bytes, each rotated left by 2..7 and then 1,
	 * cycling over the key when size exceeds it. The second pass continues that running value over
	 * the results. An empty key makes i % value.length divide by zero.
	 */
	static byte[] strongKey(final byte[] value, final int size) {
		byte[] ret = new byte[size];

		for (int i = 0; i < ret.length; i++)
			ret[i] = 0;

		int xByte = 0;
		for (int i = 0; i < size; i++) {
			xByte = (xByte ^ RtPropSecurity.rotL(value[i % value.length] & 0xFF, ((i + 1) % 7) + 1)) & 0xFF;
			ret[i] = (byte) xByte;
		}
		for (int i = 0; i < size; i++) {
			xByte = (xByte ^ ret[i]) & 0xFF;
			ret[i] = (byte) xByte;
		}
		return ret;
	}

	/**
	 * setEvents must be called first; with assertions disabled, a missing callback fails with a
	 * NullPointerException instead of the assertion.
	 */
	static long encodeDate(final short year, final short month, final short day) {
		assert RtPropSecurity.encodeDateEvent != null : "É necessário executar o método TPropSecurity.SetEvents";
		return RtPropSecurity.encodeDateEvent.run(year, month, day);
	}

	static short[] decodeDate(final long date) {
		assert RtPropSecurity.decodeDateEvent != null : "É necessário executar o método TPropSecurity.SetEvents";
		return RtPropSecurity.decodeDateEvent.run(date);
	}

}
