/*
 * Converts bytes to and from standard Base64 text with '=' padding. The static block fills the
 * 64-character alphabet and a 128-entry reverse table in which other ASCII codes map to -1.
 * Encoding and decoding both rely on these tables, so they need that block to have run. Encoding
 * turns each 3 bytes into 4 characters, and decoding strips trailing '=' before rebuilding the
 * bytes.
 */
package app.radio;

public class Base64 {
	static private final String lineSeparator = System.getProperty("line.separator");
	static private final char[] alphabet = new char[64];
	static private final byte[] decodeTable = new byte[128];
	static {
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++)
			alphabet[i++] = c;
		for (char c = 'a'; c <= 'z'; c++)
			alphabet[i++] = c;
		for (char c = '0'; c <= '9'; c++)
			alphabet[i++] = c;

		alphabet[i++] = '+';
		alphabet[i++] = '/';
		for (i = 0; i < decodeTable.length; i++)
			decodeTable[i] = -1;

		// This runs after the -1 fill, so only alphabet characters get 6-bit values.
		for (i = 0; i < 64; i++)
			decodeTable[alphabet[i]] = (byte) i;
	}

	public Base64() {
	}

	public static char[] encode(byte[] byteData) {
		return encode(byteData, 0, byteData.length);
	}

	public static char[] encode(byte[] byteData, int offset, int length) {
		// number of significant output characters; the rest is '=' padding
		int dataLength = (length * 4 + 2) / 3;
		// Output is rounded up to whole 4-character groups. For example, 5 bytes give (5+2)/3*4 =
		// 8 characters, of which (5*4+2)/3 = 7 are significant, so one '=' follows.
		char[] encodedData = new char[(length + 2) / 3 * 4];
		int offset4 = 0;
		for (int maxPos = offset + length; offset < maxPos;) {
			int b1 = byteData[offset++] & 0xff;
			int b2 = offset < maxPos ? byteData[offset++] & 0xff : 0;
			int b3 = offset < maxPos ? byteData[offset++] & 0xff : 0;
			encodedData[offset4++] = alphabet[b1 >>> 2];
			int temp = (b1 & 3) << 4 | b2 >>> 4;
			encodedData[offset4++] = alphabet[temp];
			// Slots at or past dataLength become '='. With 1 input byte, dataLength is 2, so slots
			// 2 and 3 are padding.
			encodedData[offset4] = offset4 < dataLength ? alphabet[(b2 & 0xf) << 2 | b3 >>> 6] : '=';
			offset4++;
			encodedData[offset4] = offset4 < dataLength ? alphabet[b3 & 0x3f] : '=';
			offset4++;
		}
		return encodedData;
	}

	public static byte[] decode(String encodedData) throws Exception {
		return decode(encodedData.toCharArray());
	}

	public static byte[] decode(char[] encodedData) throws Exception {
		return decode(encodedData, 0, encodedData.length);
	}

	public static byte[] decode(char[] encodedData, int offset, int length) throws Exception {
		if (length % 4 != 0)
			throw new Exception("Length of Base64 encoded input string is not a multiple of 4.");
		// Padding is dropped before sizing the output. For example, 8 characters ending in one '='
		// leave 7, and 7*3/4 = 5 bytes.
		while (length > 0 && encodedData[(offset + length) - 1] == '=')
			length--;
		int len = (length * 3) / 4;
		byte[] decodedData = new byte[len];
		int byteOffset = 0;
		for (int maxPos = offset + length; offset < maxPos;) {
			char c0 = encodedData[offset++];
			char c1 = encodedData[offset++];
			char c2 = offset < maxPos ? encodedData[offset++] : 'A';
			char c3 = offset < maxPos ? encodedData[offset++] : 'A';
			// This test comes first because decodeTable has only 128 entries, and a wider char
			// would index past it.
			if (c0 > '\u007F' || c1 > '\u007F' || c2 > '\u007F' || c3 > '\u007F')
				throw new Exception("Illegal character in Base64 encoded data.");
			byte b0 = decodeTable[c0];
			byte b1 = decodeTable[c1];
			byte b2 = decodeTable[c2];
			byte b3 = decodeTable[c3];
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
				throw new Exception("Illegal character in Base64 encoded data.");
			int temp = b2 >>> 2 & 0xf;
			temp |= (b1 & 0xf) << 4;
			int temp2 = (b2 & 3) << 6 | b3;
			decodedData[byteOffset++] = (byte) (b0 << 2 | b1 >>> 4);
			// These guards keep the final short group from writing past the size computed from the
			// unpadded length.
			if (byteOffset < decodedData.length)
				decodedData[byteOffset++] = (byte) temp;
			if (byteOffset < decodedData.length)
				decodedData[byteOffset++] = (byte) temp2;
		}

		return decodedData;
	}
}
