/*
 * Input stream that XORs each byte read from a wrapped stream with one value derived from the key
 * string by CipherUtil.checksum. Reading the same data through the same key twice gives back the
 * original bytes. End of stream and byte counts pass through unchanged.
 */
package app.radio;

import java.io.IOException;
import java.io.InputStream;

public class XorInputStream extends InputStream {
    private InputStream source;
    private int key;

    public XorInputStream(InputStream source, String key) {
        this.source = source;
        this.key = CipherUtil.checksum(key);
    }

    @Override
    public int read() throws IOException {
        int b = source.read();
        // The mask keeps the result in 0 to 255, as read() requires, even if the checksum has bits
        // above the low byte; -1 at end of stream passes through.
        return (b < 0) ? b : (b ^ key) & 0xff;
    }

    @Override
    public int read(byte buffer[]) throws IOException {
        int n = source.read(buffer);
        if (n > 0) {
	        for(int i = 0; i < n; i++) {
		        buffer[i] = (byte) (buffer[i] ^ key);
	        }
        }
        return n;
    }

    @Override
    public int read(byte buffer[], int offset, int length) throws IOException {
        int n = source.read(buffer, offset, length);
        if (n > 0) {
	        // Only the n bytes actually read, starting at offset, are changed.
	        for(int i = offset; i < offset+n; i++) {
		        buffer[i] = (byte) (buffer[i] ^ key);
	        }
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
