/*
 * Loads an icon as an absolute file when the id starts with "/", otherwise as an asset, scaled to
 * a length-sided square.
 */
package app.radio;

public class AssetIconLoader extends IconLoader3 {

	private static final String tag = AssetIconLoader.class.getSimpleName();
	
	public AssetIconLoader() {
		super(tag);
	}

	@Override
	public Surface load(String idV, int length, int discard) {
		Surface surface = null;
		if (idV.startsWith("/")) {
			surface = super.loadFromPath(idV, length);
		} else {
			surface = super.loadFromPathStream(idV, length);
		}

		return surface;
	}

}
