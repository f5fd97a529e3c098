/*
 * Copies an input stream to an output stream in 1024-byte chunks, then flushes and closes the
 * output before closing the input, so callers must not reuse either stream.
 */
package app.radio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copy an input stream to output stream. */
public class StreamCopier {
	public static void copy(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int chunk;
		while ((chunk = input.read(buffer)) != -1) {
			output.write(buffer, 0, chunk);
		}
		output.flush();
		output.close();
		input.close();
	}
}
