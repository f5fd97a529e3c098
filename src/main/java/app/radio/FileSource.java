package app.radio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's bundled files (assets) and its private files folder.
 */
public interface FileSource {
	File getFilesDir();

	/**
	 * The caller owns the returned stream and must close it.
	 */
	InputStream open(String path) throws IOException;
}
