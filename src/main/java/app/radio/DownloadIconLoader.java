/*
 * Downloads an icon into the cache directory and then loads it with the cached-image and
 * cached-spec helpers. A failed download writes a marker file in errorDir and throws. While that
 * marker is younger than errorTtlSeconds, later calls return null without trying again. When a
 * downloaded spec names a background that is not cached, that background is downloaded too and the
 * spec is loaded once more.
 */
package app.radio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DownloadIconLoader extends IconLoader3 {
	
	private static final String tag = DownloadIconLoader.class.getSimpleName();
	
	private File cacheDir;
	private File errorDir;
	private String[] mirrors;
	private int mirrorIndex = 0;
	private int errorTtlSeconds;
	
	public DownloadIconLoader(File cacheDir, File errorDir, String[] mirrors, int errorTtlSeconds) {
		super(tag);
		this.cacheDir = cacheDir;
		this.errorDir = errorDir;
		this.mirrors = mirrors;
		this.errorTtlSeconds = errorTtlSeconds;
	}

	@Override
	public Surface load(String idV, int length, int winId) throws Exception {
		if (hasRecentError(idV)) {
			Logger.debug(tag, "prior err: " + idV);
			return null;
		}
		String type = countryCode(idV);
		// For example, id "ab-cd" is fetched from "<mirror>/ico/ab/ab-cd" and saved as
		// cacheDir/ab-cd.
		boolean success = downloadFromMirrors("ico/" + type + "/" + idV, cacheDir, idV);
		Surface surface = null;
		if (success) {
			surface = super.loadCached(cacheDir, idV, length);
			String[] redirRef = new String[1];
			if (surface == null)
				surface = super.loadCachedWithRedirect(cacheDir, idV, length, redirRef);
			if (surface == null) {
				String redirIdV = redirRef[0];
				success = (redirIdV != null) && downloadFromMirrors("ico/" + type + "/" + redirIdV, cacheDir, redirIdV);
				if (success)
					surface = super.loadCachedWithRedirect(cacheDir, idV, length, redirRef);
			}
		} else {
			markError(idV);
			throw new Exception("Fail to download");
		}
		return surface;
	}

	private boolean downloadFromMirrors(String collIdx_id, File cacheDir, String filename) {
		boolean success = false;
		if (!isPlainFileName(filename))
			return false;
		// Tries each mirror at most once per call, starting where the previous call stopped; with
		// three mirrors and mirrorIndex 1 the order is 1, 2, 0.
		for (int i = 0; i < mirrors.length; i++) {
			String URL = mirrors[mirrorIndex] + "/" + collIdx_id;
			mirrorIndex = (mirrorIndex + 1) % mirrors.length;
			Download download = openDownload(URL);
			try {
				download.connect();
				InputStream is = download.getInputStream();
				if (is != null) {
					// Data goes to "<name>-tmp" first and replaces the final name only after the
					// copy finishes, so an interrupted copy leaves no partial file under the
					// icon's name.
					File tmpFile = new File(cacheDir, filename + "-tmp");
					FileOutputStream fos = new FileOutputStream(tmpFile);
					IoUtils.copy(is, fos);
					File archFile = new File(cacheDir, filename);
					archFile.delete();
					success = tmpFile.renameTo(archFile);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				download.close();
			}
			if (success)
				break;
		}
		return success;
	}

	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.equals(new File(name).getName());
	}

	private boolean hasRecentError(String idV) {
		File file = new File(errorDir, idV);
		long diffMillis = now() - file.lastModified();
		// With a TTL of 600, a marker 300 s old counts; one 700 s old does not and is deleted. A
		// missing marker has lastModified 0, so it never counts.
		boolean found = file.exists() && (diffMillis < (errorTtlSeconds * 1000));
		if (!found)
			file.delete();
		Logger.debug(tag, "checkPriorError " + idV + " diff=" + diffMillis + " ret=" + found);
		return found;
	}

	private void markError(String idV) {
		File file = new File(errorDir, idV);
		// Deleting first makes createNewFile create a fresh file, so its timestamp restarts the
		// TTL.
		file.delete();
		try {
			file.createNewFile();
		} catch (Exception ignore) {}
	}

	private Download openDownload(String url) {
		return FactoryHolder.getFactory().getNetwork().createDownload(url);
	}
	
	private long now() {
		return System.currentTimeMillis();
	}
}
