/*
 * Stream and file helpers: copy drains one stream into another and closes both even when reading
 * or writing fails, and deleteRecursively removes a file tree, returning an error message or null.
 */
package app.radio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
	public static void copy(InputStream is, OutputStream os) throws IOException {
		try {
			byte[] buf = new byte[10240];
			int size;
			while ((size = is.read(buf)) != -1) {
				os.write(buf, 0, size);
			}
			os.flush();
		} finally {
			closeQuietly(os);
			closeQuietly(is);
		}
	}
	
	public static void closeQuietly(OutputStream os) {
		try {
			os.close();
		} catch (Exception e) { };
	}
	
	public static void closeQuietly(InputStream is) {
		try {
			is.close();
		} catch (Exception e) { };
	}
	
	/**
	 * Recursively delete {@code fileOrDirectory} and everything in it.
	 */
	public static String deleteRecursively(File fileOrDirectory) {
		String error = null;
		if (!fileOrDirectory.exists()) {
			return null;
		}
		if (fileOrDirectory.isDirectory()) {
			File[] children = fileOrDirectory.listFiles();
			if (children == null) {
				error = "list failed: " + fileOrDirectory.getAbsolutePath();
				children = new File[0];
			}
			for (File child : children) {
				// Stops at the first failing child; the delete of this directory below is still
				// attempted and the child's message is kept.
				error = deleteRecursively(child);
				if (error != null) {
					break;
				}
			}
		}
		// A failed delete only sets the message when no earlier error was recorded, so the first
		// failure is the one reported.
		if (!fileOrDirectory.delete() && error == null) {
			error = "delete failed: " + fileOrDirectory.getAbsolutePath();
		}
		return error;
	}

}
