/*
 * File helpers: pruning a directory down to its newest files, copying streams, writing a stream to
 * a file through a temporary name, closing quietly, and listing by name prefix. copy closes both
 * streams it is given, so neither writeToFile nor other callers can use them afterwards.
 */
package app.radio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();
	
	public static int deleteOldFiles(File dir, int toKeep) throws Exception {
		// toKeep must be at least 1; zero or a negative value is rejected with an exception.
		if (toKeep <= 0)
			throw new Exception("toKeep: " + toKeep);
		// listFiles includes subdirectories, so they count toward the total and are deletion
		// candidates too.
		File[] files = dir.listFiles();
		if (files == null)
			return 0;
		// For example, 12 files with toKeep 10 means the 2 oldest are deleted.
		int numToDelete = files.length - toKeep;
		if (numToDelete <= 0)
			return 0;
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareLastModified((File) o1, (File) o2);
            }

            public int compareLastModified(File f1, File f2) {
                return (int) (f1.lastModified() - f2.lastModified());
            }

        };
        // Sorting oldest first makes the first numToDelete entries the ones to remove.
        sortByModified(files);
		for (int i = 0; i < numToDelete; i++) {
			System.out.println("deleting: " + files[i].getName());
			files[i].delete();
		}

		return numToDelete;
	}
	
	// Bubble sort, oldest first
	private static void sortByModified(File[] files) {
		// Each pass moves the newest remaining file to the end, so the last i slots are already in
		// their final place.
		for (int i = 0; i <= files.length - 2; i++) {
			for (int j = 0; j <= files.length - 2 - i; j++)
				if (files[j].lastModified() > files[j + 1].lastModified()) {
					File temp = files[j];
					files[j] = files[j + 1];
					files[j + 1] = temp;
				}

		}
	}	
	
	 public static void copy(InputStream input, OutputStream output) throws IOException {
	        try {
	            int n = 0;
	            byte[] buffer = new byte[10 * 1024];
	            while ((n = input.read(buffer)) != -1)
	                output.write(buffer, 0, n);
	            output.flush();
	        } finally {
	            // This runs on success or failure, so callers never close these streams
	            // themselves.
	            closeQuietly(output);
	            closeQuietly(input);
	        }
	    }

	public static void writeToFile(InputStream input, File destFile)
			throws IOException {
		File path = destFile.getParentFile();
		if (path != null && !path.exists())
			path.mkdirs();
		// The thread-id suffix keeps concurrent writers of the same file from sharing a temp file.
		// The finished copy then replaces destFile by rename.
		File tempFile = new File(path, destFile.getName() + "-" + Thread.currentThread().getId());
		FileOutputStream output = new FileOutputStream(tempFile);
		copy(input, output);
		tempFile.renameTo(destFile);
	}

	public static void closeQuietly(OutputStream output) {
		try {
			output.close();
		} catch (Exception e) {
		}
	}

	public static void closeQuietly(InputStream input) {
		try {
			input.close();
		} catch (Exception e) {
		}
	}
	
	public static void closeQuietly(Reader reader) {
		try {
			reader.close();
		} catch (Exception e) {}
	}	

    public static String[] listFilesWithPrefix(File dir, String prefix) {
        String[] filenames = dir.list(new PrefixFilter(prefix));
        // An unreadable directory and a directory with no matches both return null, never an empty
        // array.
        if (filenames == null)
            return null;
        if (filenames.length == 0)
            return null;
        // Sorting by name gives callers a stable order.
        Arrays.sort(filenames);
        return filenames;
    }

    static class PrefixFilter implements FilenameFilter {

        String prefix;
        public PrefixFilter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File f, String name) {
            return name.startsWith(prefix);
        }

    }	
}
