package app.radio;

import java.io.File;

/**
 * The storage side of a platform.
 */
public interface Paths {
	/** The folder under which the app keeps its own files. */
	File getBaseDir();
}
