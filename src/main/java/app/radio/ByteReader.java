/*
 * Opens a connection for the request, copies its whole response stream into an in-memory buffer,
 * closes the connection and returns the collected bytes.
 */
package app.radio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteReader {
	public static byte[] readAll(HttpRequest request) throws IOException, HttpException {
		
		HttpConnection conn = new HttpConnection(request);
		conn.open();
		InputStream is = conn.getStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		StreamCopier.copy(is, bos);
		conn.close();
		
		return bos.toByteArray();
	}

}
