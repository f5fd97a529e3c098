package app.radio;

import java.io.IOException;
import java.io.InputStream;

public class XorInputStream2 extends InputStream {
    private InputStream in;
    private int key;
    public XorInputStream2(InputStream in, String key) {
        this.in = in;
        this.key = CipherUtil.checksum(key);
    }
    
    @Override
    public int read() throws IOException {
        int c = in.read();
        if (c < 0)
            return c;
        // Masking keeps the result in 0 to 255, so a data byte is never returned as the
        // end-of-stream value -1.
        return (c ^ key)&0xFF;
    }
    
    @Override
    public int read(byte[] buffer) throws IOException {
        int len = in.read(buffer);
        // Only the len bytes actually read are transformed; -1 or 0 is returned unchanged.
        if (len > 0) {
            for (int i = 0; i<len; i++) {
                buffer[i] ^= key;
            }
        }
        return len;
    }

    @Override
    public int read(byte[] buffer, int offset, int max) throws IOException {
        int len = in.read(buffer, offset, max);
        if (len > 0) {
            // Starts at offset so bytes outside the filled range stay untouched.
            for (int i = offset; i<offset+len; i++) {
                buffer[i] ^= key;
            }
        }
        return len;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
