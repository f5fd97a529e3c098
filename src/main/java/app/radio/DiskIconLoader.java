/*
 * Resolves an icon from the on-disk cache and falls back to bundled assets. The cached file is
 * tried first as an image, then as a label spec drawn over a cached background. A spec whose
 * background is absent is reported to the listener instead of being loaded.
 */
package app.radio;

import java.io.File;

public class DiskIconLoader extends IconLoader3 {
	
	private static final String tag = DiskIconLoader.class.getSimpleName();
	private File cacheDir;
	private MissingListener missingListener;
	
	public DiskIconLoader(File cacheDir, MissingListener missingListener) {
		super(tag);
		this.cacheDir = cacheDir;
		this.missingListener = missingListener;
	}
	
	public interface MissingListener {
		void onMissing(String idV, int length);
	}
	
	@Override
	public Surface load(String idV, int length, int winId) {
		String[] redirRef = new String[1];
		Surface surface = super.loadCached(cacheDir, idV, length);
		if (surface == null)
			surface = super.loadCachedWithRedirect(cacheDir, idV, length, redirRef);
		if (surface == null) {
			if (redirRef[0] != null)  // report the redirected file to the listener
				missingListener.onMissing(redirRef[0], length);
			else {  // not found on disk
				File file = new File(cacheDir, idV);
				// Here the file exists but neither decoded as an image nor gave a spec with a
				// loadable background, so it is deleted and this call returns null without trying
				// the assets.
				if (file.exists()) {
					if (debug)
						Logger.debug(tag, "deleting !!!!! " + idV);
					file.delete();
				} else {  // fall back to the asset lookup
					surface = loadFromCountry(idV, length);
					if (surface == null)
						surface = loadCountryWithRedirect(idV, length, redirRef);
				}
			}
		}
		
		Logger.debug(tag, "find " + idV + " w=" + length +
				" ret=" + ((surface == null) ? "null" : "w,h=" + surface.getWidth() + "," + surface.getHeight() + " req w=" + length));
		
		return surface;
	}

	
}
