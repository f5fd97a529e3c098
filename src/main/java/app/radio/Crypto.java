/*
 * Text-key ciphers over streams, for DES and AES. Each algorithm pads or trims the key string to
 * its key size, builds a Cipher and pipes bytes through it with copyStream. One helper per
 * algorithm picks the direction from a mode flag; any other mode does nothing. decryptAes wraps
 * byte arrays in memory streams, while decryptDes writes to the caller's stream.
 */
package app.radio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto 
{
	static String tempDir = "/tmp/";
	
	public static void decryptDes(String key, InputStream input, OutputStream output) 
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException
	{
		desCipher(key, Cipher.DECRYPT_MODE, input, output);
	}

	static void desCipher(String key, int mode, InputStream input, OutputStream output) 
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException
	{
		String keyPadded = padDesKey(key);
		
	    // DESKeySpec uses only the first 8 bytes, so longer keys act as their first 8 bytes;
	    // padDesKey only lengthens short ones.
	    DESKeySpec dks = new DESKeySpec(keyPadded.getBytes("UTF-8"));

	    SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");

	    SecretKey key2 = skf.generateSecret(dks);
	    Cipher cipher = Cipher.getInstance("DES");
	    
	    if (mode == Cipher.ENCRYPT_MODE)
	    {
	        cipher.init(Cipher.ENCRYPT_MODE, key2);
	        // Encryption reads through a CipherInputStream and decryption writes through a
	        // CipherOutputStream. In both cases copyStream closes the cipher stream, which
	        // completes the final padded block.
	        copyStream(new CipherInputStream(input, cipher), output);
	    }
	    else
	    if (mode == Cipher.DECRYPT_MODE)
	    {
	        cipher.init(Cipher.DECRYPT_MODE, key2);
	        copyStream(input, new CipherOutputStream(output, cipher));
	    }
	}
	
	static String padDesKey(String key)
	{
		// Example: "abc" becomes "abczzzzz"; keys of 8 or more characters pass through unchanged.
		if (key.length() >= 8)
			return key;
		
		int padding = 8 - key.length();
		
		StringBuffer keyPadded = new StringBuffer(key);
		
		for(int i = 0; i < padding; i++)
			keyPadded.append('z');
		
		return keyPadded.toString();
	}

	
	public static byte[] decryptAes(String key, byte[] bytes) 
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		aesCipher(key, Cipher.DECRYPT_MODE, bis, bos);
		
		// The output holds every block only because copyStream has already closed the
		// CipherOutputStream.
		return bos.toByteArray();
	}	
	
	static void aesCipher(String key, int mode, InputStream input, OutputStream output) 
			throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
	{
		String keyPadded = padAesKey(key);
	    
		Cipher cipher = Cipher.getInstance("AES");
		
	    // Key bytes are the UTF-8 form of the padded text, so the key is 16 bytes only when every
	    // character encodes as a single byte.
	    SecretKeySpec skeySpec = new SecretKeySpec(keyPadded.getBytes("UTF-8"), "AES");
	    
	    if (mode == Cipher.ENCRYPT_MODE)
	    {
	        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	        copyStream(new CipherInputStream(input, cipher), output);
	    }
	    else
	    if (mode == Cipher.DECRYPT_MODE)
	    {
	        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
	        copyStream(input, new CipherOutputStream(output, cipher));
	    }	   	
	}

	
	static String padAesKey(String key)
	{
		// Keys become exactly 16 characters: a 20-character key keeps its first 16, and "abcdef"
		// gains ten 'z'.
		if (key.length() > 16)
			return key.substring(0, 16);
		
		int padding = 16 - key.length();
		
		StringBuffer keyPadded = new StringBuffer(key);
		
		for(int i = 0; i < padding; i++)
			keyPadded.append('z');
		
		return keyPadded.toString();
	}
	
	public static void copyStream(InputStream input, OutputStream output) throws IOException
	{
	    byte[] buf = new byte[64];
	    
		for (;;)
		{
			// Reads in 64-byte chunks until end of stream, then flushes and closes both streams,
			// so callers cannot reuse them afterwards.
			int cnt = input.read(buf);
			if (cnt == -1)
				break;
			output.write(buf, 0, cnt);
		}
	    output.flush();
	    output.close();
	    input.close();
		
	}

}
