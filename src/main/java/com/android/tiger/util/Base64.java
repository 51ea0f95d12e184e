/*
 * Converts between bytes and standard Base64 text using '+', '/' and '=' padding. A static
 * initializer builds a 64-entry encode table and a 128-entry ASCII decode table that maps each
 * alphabet character to its 6-bit value and every other code to -1. encode packs each 3 input
 * bytes into 4 characters, and decode reverses this after stripping trailing '='.
 */
package com.android.tiger.util;

public final class Base64 {
	static private final char[] encodeTable = new char[0x40];
	static private final byte[] decodeTable = new byte[0x80];

	static {
		int encodeIndex = 0;
		for (char i = 'A'; i <= 'Z'; i++) {
			encodeTable[encodeIndex++] = i;
		}

		for (char i = 'a'; i <= 'z'; i++) {
			encodeTable[encodeIndex++] = i;
		}

		for (char i = '0'; i <= '9'; i++) {
			encodeTable[encodeIndex++] = i;
		}

		encodeTable[encodeIndex++] = '+';
		encodeTable[encodeIndex++] = '/';

		// Every non-alphabet ASCII code, '=' included, stays -1 so decode can reject it.
		for (int i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = -1;
		}

		for (byte i = 0; i < 0x40; i++) {
			decodeTable[(byte) encodeTable[i]] = i;
		}
	}

	public static char[] encode(byte[] data, int dataLength) {
		// Number of output characters that carry data; later positions in the group become '='.
		// For 1 byte (4+2)/3 = 2 gives "xx==", and for 2 bytes it is 3, giving "xxx=".
		int length2 = ((dataLength * 4) + 2) / 3;
		char[] out = new char[((dataLength + 2) / 3) * 4];
		int codeGroups = 0;
		int index = 0;
		int toSize = dataLength;
		// In a short final group, missing bytes count as 0, so the low bits of the last real
		// character are zero.
		while (index < toSize) {
			int f = data[index++] & 0xff;
			int f1 = 0;
			if (index < toSize)
				f1 = data[index++] & 0xff;
			int f2 = 0;
			if (index < toSize)
				f2 = data[index++] & 0xff;
			int c0 = (f >>> 2);
			int c1 = ((f & 0x3) << 4) | (f1 >>> 4);
			int c2 = ((f1 & 0xf) << 2) | (f2 >>> 6);
			int c3 = (f2 & 0x3f);
			out[codeGroups++] = encodeTable[c0];
			out[codeGroups++] = encodeTable[c1];
			out[codeGroups] = codeGroups < length2 ? encodeTable[c2] : '=';
			codeGroups++;
			out[codeGroups] = codeGroups < length2 ? encodeTable[c3] : '=';
			codeGroups++;
		}
		return out;
	}

	public static byte[] decode(String s) {
		char[] chars = s.toCharArray();
		int len = chars.length;
		if ((len % 4) != 0) {
			throw new IllegalArgumentException(
					"Length of Base64 encoded input string is not a multiple of 4.");
		}

		while (len > 0 && chars[len - 1] == '=') {
			len--;
		}

		// Calculate required length:
		// -- 3 bytes for every 4 valid base64 chars
		// -- plus 2 bytes if there are 3 extra base64 chars,
		// or plus 1 byte if there are 2 extra.

		int rLen = (len * 3) / 4;
		byte[] retMe = new byte[rLen];
		int i = 0;
		int d = 0;
		int top = len;
		// Missing p2/p3 default to 'A' (value 0), and the d < rLen checks drop the bytes they
		// would yield. For example, "QQ==" strips to len 2, so rLen = 6/4 = 1 and only c0 is
		// stored.
		while (i < top) {

			// Collect 4 chars.
			char p0 = chars[i++];
			char p1 = chars[i++];
			char p2 = 'A';
			if (i < top) {
				p2 = chars[i++];
			}
			char p3 = 'A';
			if (i < top) {
				p3 = chars[i++];
			}

			// Checked before the table lookups because decodeTable has only 128 entries.
			if (p0 > 0x7f || p1 > 0x7f || p2 > 0x7f || p3 > 0x7f) {
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			}

			// Decode
			byte b0 = decodeTable[p0];
			byte b1 = decodeTable[p1];
			byte b2 = decodeTable[p2];
			byte b3 = decodeTable[p3];

			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			}

			int c0 = (b0 << 2) | (b1 >>> 4);
			int c1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
			int c2 = ((b2 & 3) << 6) | b3;

			retMe[d++] = (byte) c0;
			if (d < rLen) {
				retMe[d++] = (byte) c1;
			}
			if (d < rLen) {
				retMe[d++] = (byte) c2;
			}
		}
		return retMe;
	}
}
