package app.radio;

/** Measuring units. */
public interface Units {
	/**
	 * Rectangles and points default to PX.
	 */
	enum Unit { PX, DP, SP }
}
