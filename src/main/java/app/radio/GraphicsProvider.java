package app.radio;

/** Provides access to toolkit specific implementations. */
public interface GraphicsProvider {
	/**
	 * Toolkit-specific factory.
	 */
	GraphicsFactory getFactory();
}
