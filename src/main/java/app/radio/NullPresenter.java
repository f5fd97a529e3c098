package app.radio;

/**
 * Widget that shows nothing and takes no touch; stands in while no widget is set.
 */
public class NullPresenter implements Widget {

	@Override public void attach(GraphicsFactory fac, DisplayMetrics2 metrics) { }
	@Override public void setMetrics(DisplayMetrics2 metrics) { }
	@Override public void setListener(Listener action) { }
	@Override public void invalidate() { }
	/**
	 * Never hit and always discarding, so this widget never takes a gesture and draws nothing in
	 * its place.
	 */
	@Override public boolean hitTest(TouchEvent event) { return false; }
	@Override public TouchEvent.Verdict handleTouch(TouchEvent event) { return TouchEvent.Verdict.DISCARD; }
	@Override public void draw(Canvas2 canvas) { }
	@Override public void hide() { }
	@Override public void show() { }
	@Override public void dismiss() { }
}
