/*
 * Base for icon loaders: each subclass supplies load, and the protected load helpers decode from a
 * cache directory, bundled assets or an absolute path. Each load helper scales its result to a
 * length-by-length square and reports decoding failures as null. Cached and country-asset files
 * are read through XorInputStream keyed by the file's own name. A file that is not an image can be
 * a label spec: its background is loaded and overdrawn with text by LabelRenderer, or, if it
 * cannot be loaded, its name is passed back through redirRef.
 */
package app.radio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class IconLoader3 {

	private static String tag = IconLoader3.class.getSimpleName();
	private LabelRenderer renderer = new LabelRenderer();
	protected boolean debug = false;
	
	public IconLoader3(String tag) {
		this.tag = tag;
	}
	
	/**
	 * The subclasses shown use the second argument as the square's side and ignore the third.
	 */
	public abstract Surface load(String idV, int w, int h) throws Exception;
	
	/**
	 * Returns null on failure
	 */
	protected Surface loadCached(File cacheDir, String idV, int length) {
		Surface surface = null;
		File file = new File(cacheDir, idV);
		if (file.exists()) {
			InputStream stream = null;
			try {
				stream = new XorInputStream(new FileInputStream(file), idV);
				surface = decodeStream(stream);
			} catch (Exception e) {
				if (debug)
					new Exception("idV="+idV, e).printStackTrace();
			} finally {
				IoUtils.closeQuietly(stream);
			}
		}
		
		// scale passes null through, so a missing or undecodable file yields null.
		surface = scale(surface, length, length);
		// Debug aid: for six-character ids that failed to decode, dumps the file to standard
		// output both through the wrapper and raw.
		if (debug && surface == null && file.exists() && idV.length() == 6) {
			try {
				IoUtils.copy(new XorInputStream(new FileInputStream(file), idV), System.out);
				IoUtils.copy(new FileInputStream(file), System.out);
			} catch (Exception ignore) {}
		}
		return surface;
	}
	
	protected Surface loadFromCountry(String idV, int length) {
		Surface surface = null;
		String type = countryCode(idV);
		InputStream stream = null;
		try {
			if (type == null) {
				throw new Exception("Cant find ctyCode: " + idV);
			}
			// For example, id "ab-cd" is read from asset "ico/ab/ab-cd".
			String fileName = "ico/" + type + "/" + idV;
			stream = new XorInputStream(openAsset(fileName), idV);
			surface = decodeStream(stream);
		} catch (Exception e) {  
			if (debug)
				new Exception("idV="+idV, e).printStackTrace();
		} finally {
			IoUtils.closeQuietly(stream);
		}
		
		surface = scale(surface, length, length);
		return surface;
	}
	
	/**
	 * Returns null on failure.
	 * Populates redirRef[0] upon missing icon redirection (still returns null).
	 */
	protected Surface loadCachedWithRedirect(File cacheDir, String idV, int length, String[] redirRef) {
		Surface surface = null;
		File file = new File(cacheDir, idV);
		if (file.exists()) {
			InputStream inputStream = null;
			try {
				inputStream = new XorInputStream(new FileInputStream(file), idV);
				LabelSpec spec = SpecParser.parse(inputStream);
				// Only a bare file name is accepted, so the background lookup stays inside
				// cacheDir.
				if (!isPlainFileName(spec.background))
					throw new IOException("Invalid background: " + spec.background);
				surface = loadCached(cacheDir, spec.background, length);
				if (surface != null) {
					// loadCached already returned a length-sided square, so this scale returns it
					// unchanged before the labels are drawn onto it.
					surface = scale(surface, length, length);
					renderer.render(surface, spec);
				} else {
					// The spec parsed but its background could not be loaded; the caller may fetch
					// that name and retry.
					redirRef[0] = spec.background;
				}
			} catch (Exception e) {
				if (debug)
					new Exception("idV="+idV, e).printStackTrace();
			} finally {
				IoUtils.closeQuietly(inputStream);
			}
		}
		
		if (debug)
			Logger.debug(tag, "loadIconIcs_fileN : " + idV + " ret = " + surface);
		return surface;
	}
	
	protected Surface loadCountryWithRedirect(String idV, int length, String[] redirRef) {
		Surface surface = null;
		String type = countryCode(idV);
		String specFile = "ico/" + type + "/" + idV;
		InputStream inputStream = null, decodeStream = null;
		try {
			inputStream = new XorInputStream(openAsset(specFile), idV);
			LabelSpec spec = SpecParser.parse(inputStream);
			String imgFile = "ico/" + type + "/" + spec.background;
			// The background comes from the same prefix folder and is unwrapped with its own name
			// as the key, not idV.
			decodeStream = new XorInputStream(openAsset(imgFile), spec.background);
			surface = decodeStream(decodeStream);
			if (surface != null) {
				surface = scale(surface, length, length);
				renderer.render(surface, spec);
			} else {
				redirRef[0] = spec.background;
			}
		} catch (Exception e) {
			if (debug)
				new Exception("idV="+idV, e).printStackTrace();
		} finally {
			IoUtils.closeQuietly(inputStream);
			IoUtils.closeQuietly(decodeStream);
		}
		return surface;
	}
	
	protected Surface loadFromPath(String filePath, int length) {
		Surface surface = null;
		File file = new File(filePath);
		if (file.exists()) {
			try {
				// decodeFile picks a coarse whole-number reduction, and scale then fits the result
				// exactly.
				surface = decodeFile(file, length, length);
				surface = scale(surface, length, length);
			} catch (Exception e) {
				if (debug)
					new Exception("fpathV="+filePath, e).printStackTrace();
			} finally {
				IoUtils.closeQuietly((InputStream)null);
			}
		}
		return surface;
	}

	protected Surface loadFromPathStream(String path, int length) {
		Surface surface = null;
		InputStream stream = null;
		try {
			// The path is opened as an asset directly, without the XorInputStream wrapper.
			stream = openAsset(path);
			surface = decodeStream(stream);
		} catch (Exception e) {
			if (debug)
				new Exception("fpath="+path, e).printStackTrace();
		} finally {
			IoUtils.closeQuietly(stream);
		}
		surface = scale(surface, length, length);
		return surface;
	}

	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..")
				&& name.equals(new File(name).getName());
	}

	protected String countryCode(String idV) {
		// The prefix is everything before the first '-': "ab-cd-2" gives "ab", and "abcd" gives
		// null.
		int i = idV.indexOf('-');
		if (i == -1)
			return null;
	    return idV.substring(0, i);
	}
	
	/**
	 * Fits the image inside x by y keeping its aspect ratio, centered on a blank surface; a
	 * surface already of that size is returned as is.
	 */
	protected Surface scale(Surface surface, int x, int y) {
		if (surface == null)
			return null;
		if (surface.getWidth() == x && surface.getHeight() == y)
			return surface;
		
		int w2, h2;
		w2 = x;
		// Width is matched first; if the resulting height overflows, height is matched instead.
		// For example, 200x100 into 64x64 gives w2 64, h2 32, dy 16. A 100x200 source would need
		// h2 128, so h2 becomes 64, w2 32 and dx 16.
		h2 = surface.getHeight()*w2/surface.getWidth();
		if (h2 > y) {
			h2 = y;
			w2 = surface.getWidth()*h2/surface.getHeight();
		}
		// The offsets are half the difference between the target and fitted sizes, in that order,
		// so they are zero or positive.
		int dx = (x - w2)/2;
		int dy = (y - h2)/2;
		Rect2 src = new Rect2(0, 0, surface.getWidth(), surface.getHeight());
		Rect2 dst = new Rect2(dx, dy, dx + w2, dy + h2);
		Logger.debug(tag, "resize img w,h=" + surface.getWidth() + "," + surface.getHeight() + " w2,h2=" + w2 + "," + h2);
		Surface surface2 = createBlank(x, y);
		surface2.getCanvas().drawImage(surface, src, dst);
		return surface2;
	}

	protected Surface createBlank(int x, int y) {
		return FactoryHolder.getFactory().getGraphics().getFactory().createSurface(x, y);
	}

	protected Surface decodeStream(InputStream input) throws IOException {
		return FactoryHolder.getFactory().getGraphics().getFactory().loadBitmap(input, 1);
	}

	protected Surface decodeFile(File file, int dst_width, int dst_height) throws IOException {
		GraphicsProvider prov = FactoryHolder.getFactory().getGraphics();
		InputStream opts = new FileInputStream(file);
		Point2 size;
		try {
			size = prov.getFactory().readPoint(opts);
		} finally {
			IoUtils.closeQuietly(opts);
		}
		int width_tmp = size.x;
		int height_tmp = size.y;
		int scale = 1;
		// The factor is the larger of the two whole-number ratios, at least 1; 400x300 with a
		// target of 64 gives 6 and 4, so 6.
		int scalex = width_tmp / dst_width;
		if (scalex == 0)
			scalex = 1;
		int scaley = height_tmp / dst_height;
		if (scaley == 0)
			scaley = 1;
		int scaleAux = scaley > scalex ? scaley : scalex;
		scale = scaleAux;
		InputStream input = new FileInputStream(file);
		try {
			Surface surface = prov.getFactory().loadBitmap(input, scale);
			return surface;
		} finally {
			IoUtils.closeQuietly(input);
		}
	}

	protected InputStream openAsset(String filename) throws IOException {
	    return FactoryHolder.getFactory().getAssets().open(filename);
	}
}
