package app.radio;

/**
 * A surface that can be drawn on. The native objects are wrapped.
 */
public interface Surface {
	int getWidth();
	int getHeight();
	/**
	 * Draws onto this surface.
	 */
	Canvas2 getCanvas();
	Object getHandle();
}
