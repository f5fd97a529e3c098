package app.radio;

import android.content.Context;

/**
 * The platform on Android: graphics on android.graphics, downloads over HTTP, the app's files
 * folder as storage and its assets.
 */
public class AndroidPlatform implements Platform {

	/**
	 * Created once per platform; every getter hands back the same object.
	 */
	private final GraphicsProvider graphics = new AndroidGraphics();
	private final Backend network = new HttpBackend();
	private final Paths storage;
	private final FileSource assets;

	public AndroidPlatform(final Context context) {
		assets = new AssetFileSource(context);
		// Reads the files folder from the assets source on each call.
		storage = assets::getFilesDir;
	}

	@Override
	public GraphicsProvider getGraphics() {
		return graphics;
	}

	@Override
	public Backend getNetwork() {
		return network;
	}

	@Override
	public Paths getStorage() {
		return storage;
	}

	@Override
	public FileSource getAssets() {
		return assets;
	}
}
