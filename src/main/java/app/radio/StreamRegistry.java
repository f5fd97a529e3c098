package app.radio;

/**
 * Holds the platform installed by PlayerBridge.init and the one TvController built over it.
 */
public class StreamRegistry {
	private static final StreamRegistry instance = new StreamRegistry();

	private TvController.Platform platform;
	private TvController controller;

	public static void setPlatform(TvController.Platform platform) {
		synchronized (instance) {
			instance.platform = platform;
			instance.controller = null;
		}
	}

	public static StreamRegistry getInstance() {
		return instance;
	}

	public synchronized TvController getController() {
		if (controller == null) {
			controller = new TvController(platform);
		}
		return controller;
	}
}
