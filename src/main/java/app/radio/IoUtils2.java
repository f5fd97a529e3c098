/*
 * Stream helpers. copy drains an input into an output in fixed-size chunks and returns the byte
 * count, optionally closing both streams; toByteArray gathers a whole stream into memory through
 * copy.
 */
package app.radio;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.annotation.Nullable;

/**
 * Utilities for IO.
 */
public final class IoUtils2 {

    /**
     * Closes the given closeable, ignoring null and any IOException.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            /* now, here we can just ignore it */
        }
    }

    /**
     * Uses a 1024-byte buffer and leaves both streams open.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        return copy(input, output, false);
    }

    private static long copy(InputStream input, OutputStream output, boolean closeStreams) throws IOException {
        return copy(input, output, closeStreams, 1024);
    }

    /**
     * Reads until read returns -1, writing each chunk as read. When closeStreams is true, both
     * streams are closed quietly in finally, even if reading or writing throws.
     */
    public static long copy(InputStream input, OutputStream output, boolean closeStreams, int bufferSize) throws IOException {
        long size = 0;
        byte[] buffer = new byte[bufferSize];
        try {
            int n = 0;
            while ((n = input.read(buffer, 0, buffer.length)) != -1) {
                size += n;
                output.write(buffer, 0, n);
            }
        } finally {
            if (closeStreams) {
                closeQuietly(input);
                closeQuietly(output);
            }
        }
        return size;
    }

    /**
     * Returns the bytes read from the given input stream.
     */
    public static byte[] toByteArray(InputStream in, boolean close) throws IOException {
        // The close flag also closes the in-memory output, which does not affect the bytes
        // collected.
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        copy(in, o, close);
        return o.toByteArray();
    }

}
