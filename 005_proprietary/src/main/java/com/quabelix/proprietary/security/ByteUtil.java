/*
 * Little-endian byte decoding and unsigned widening helpers.
 */
package com.quabelix.proprietary.security;

final class ByteUtil {
	public static byte ord(boolean bool) {
		return (byte) (bool ? 1 : 0);
	}

	public static short asShort(byte[] v) { // Readed Little Endian
		short ret = (short) (v[0] & 0xff);
		// Masking with 0xff stops sign extension, so bytes {0x34, 0x12} give 0x1234 and not a
		// negative value.
		ret |= (v[1] & 0xff) << 8;
		return ret;
	}

	public static int asInt(byte v0, byte v1, byte v2, byte v3) { // Readed Little Endian
		int ret = v0 & 0xff;
		ret |= (v1 & 0xff) << 8;
		ret |= (v2 & 0xff) << 16;
		ret |= (v3 & 0xff) << 24;
		return ret;
	}

	public static int asInt(byte... v) { // Readed Little Endian
		int ret = v[0] & 0xff;
		ret |= (v[1] & 0xff) << 8;
		ret |= (v[2] & 0xff) << 16;
		ret |= (v[3] & 0xff) << 24;
		return ret;
	}

	public static short unsigned(byte v) {
		return (short) (v & 0xff);
	}

	/**
	 * The long mask keeps all 32 bits positive, so an int of -1 becomes 4294967295.
	 */
	public static long unsigned(int v) {
		return v & 0xffff_ffffL;
	}

	public static int unsigned(short v) {
		return v & 0xffff;
	}
}
