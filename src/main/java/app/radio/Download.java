package app.radio;

import java.io.IOException;
import java.io.InputStream;

/**
 * One download from a URL: connect, read the body, close.
 */
public interface Download {
	void connect() throws IOException;

	/** The body, or null when the server has no such file. */
	InputStream getInputStream() throws IOException;

	void close();
}
