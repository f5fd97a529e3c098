/*
 * File access for the app: opens bundled files as streams, lists entries under a path, resolves
 * cache and regular File objects, and exposes the Preferences store.
 */
package app.radio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File system interface.
 *
 */
public interface Storage {

	InputStream openStream(String bundledFilePath) throws IOException;
	Preferences getPreferences();
	String[] list(String framePath) throws IOException;
	File getCacheFile(String frameFilePath);
	File getFile(String frameFilePath);
}
