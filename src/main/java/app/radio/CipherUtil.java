/*
 * Provides two ways to unscramble data keyed by a text string. xorDecrypt decompresses the text
 * through TextUtils2 and then XORs each character with the byte-sized sum of the key's characters.
 * openGzipDes wraps a stream so that, as it is read, the bytes are DES-decrypted with a key padded
 * to eight characters and then gunzipped.
 */
package app.radio;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherUtil {
	public static byte checksum(String text) {
		// The sum is held in a byte, so it wraps modulo 256.
		byte checksum = 0;
		for (int i = 0; i < text.length(); i++)
			checksum += text.charAt(i);
		return checksum;
	}

	public static String xorDecrypt(String key, String text) throws DataFormatException {
		StringBuffer sb = new StringBuffer();
		text = TextUtils2.decompress(text);
		byte checksum = checksum(key);
		for (int i = 0; i < text.length(); i++) {
			// The byte is sign-extended when widened, so a negative checksum also flips the upper
			// 8 bits of the char.
			char c = (char) (text.charAt(i) ^ checksum);
			sb.append(c);
		}
		return sb.toString();
	}

	public static InputStream openGzipDes(String key, InputStream inputStream) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		String paddedKey = padKey(key);
		DESKeySpec dks = new DESKeySpec(paddedKey.getBytes("UTF-8"));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		// Mode 2 is Cipher.DECRYPT_MODE.
		cipher.init(2, secretKey);
		CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
		return new GZIPInputStream(cipherInputStream);
	}

	// Pads short keys with 'z' up to the 8 bytes a DES key needs
	private static String padKey(String key) {
		if (key.length() >= 8)
			return key;
		int padding = 8 - key.length();
		StringBuffer sb = new StringBuffer(key);
		for (int i = 0; i < padding; i++)
			sb.append('z');

		return sb.toString();
	}
}
