package app.radio;

/** Holds an app factory for a platform. */
public class FactoryHolder {
	/**
	 * Null until setFactory is called.
	 */
	private static Platform factory;
	
	public static void setFactory(Platform factory) {
		FactoryHolder.factory = factory;
	}
	public static Platform getFactory() {
		return factory;
	}
}
