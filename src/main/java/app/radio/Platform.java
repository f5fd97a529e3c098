/*
 * Groups a platform's graphics, network, storage and asset services behind one interface.
 */
package app.radio;

public interface Platform {
	GraphicsProvider getGraphics();
	Backend getNetwork();
	Paths getStorage();
	FileSource getAssets();
}
