package app.radio;

/** Touchable widget interface.
 * The user of the widget must call the setMetrics() method before use!
 */
public interface Widget {
	enum WidgetState {DORMANT, HIDDEN, VISIBLE, FOCUSED}

	interface Listener {
		
	}

	/** Bind to a graphics factory. */
	void attach(GraphicsFactory fac, DisplayMetrics2 metrics);
	/** Set the scaling for a particular display. */
	void setMetrics(DisplayMetrics2 metrics);
	void setListener(Listener action);
	void invalidate();

	/** Determine which part of the widget is hit, if any. */
	boolean hitTest(TouchEvent event);
	/**
	 * MAYBE leaves the decision open for later events.
	 */
	TouchEvent.Verdict handleTouch(TouchEvent event);
	
	void draw(Canvas2 canvas);
	
	void hide();
	void show();
	void dismiss();
}
