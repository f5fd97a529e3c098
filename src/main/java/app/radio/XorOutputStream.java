package app.radio;

import java.io.IOException;
import java.io.OutputStream;

public class XorOutputStream extends OutputStream {
    /**
     * Grows to fit the largest write seen and keeps that size for later writes.
     */
    byte[] buffer = new byte[1024];
    private OutputStream out;
    private int key;
    public XorOutputStream(OutputStream out, String key) {
        this.out = out;
        this.key = CipherUtil.checksum(key);
    }
    
    @Override
    public void write(int c) throws IOException {
        // OutputStream.write(int) writes only the low eight bits, so a key wider than a byte still
        // yields one byte.
        out.write(c ^ key);
    }
    
    @Override
    public void write(byte[] bytes) throws IOException {
        if (bytes.length > buffer.length) {
            buffer = new byte[bytes.length];
        }
        System.arraycopy(bytes, 0, buffer, 0, bytes.length);
        for (int i=0; i<bytes.length; i++) {
            buffer[i] ^= key;
        }
        out.write(buffer, 0, bytes.length);
        
    }
    
    @Override
    public void write(byte[] bytes, int offset, int len) throws IOException {
        if (len > buffer.length) {
            buffer = new byte[len];
        }
        // Copying first keeps the caller's array intact; only the first len bytes of buffer are
        // passed on.
        System.arraycopy(bytes, offset, buffer, 0, len);
        for (int i=0; i<len; i++) {
            buffer[i] ^= key;
        }
        out.write(buffer, 0, len);
    }
}
