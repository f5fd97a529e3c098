/*
 * Implements a page element that draws a horizontal slider from the geometry held in a
 * SeekBarController and passes touch input to that controller. attach stores the display and
 * renderer, runs the onAttach hook, then gives the display to the controller so it can lay itself
 * out. draw reads the controller's computed fields and paints background, track and knob in that
 * order, so later layers cover earlier ones. Every dispatched touch and every handled gesture also
 * fires the registered Callback, whether or not anything moved.
 */
package app.radio;

public class BaseElement implements PageController
{
    protected DisplayConfig display;
    /**
     * Starts as a default Callback so onChanged can be called before setListener has run.
     */
    protected Callback callback = new Callback();
    private boolean hasCallback = false;
    private boolean attached = false;

    private GraphicsFactory2 renderer;

    private IntPoint size = new IntPoint(0, 0);
    /**
     * Holds all slider geometry that draw reads, and receives the touch events; subclasses read it
     * through getBox.
     */
    protected SeekBarController box = new SeekBarController();

    public BaseElement()
    {

    }

    public void fireCallback()
    {
        callback.onChanged();
    }

    public SeekBarController getBox()
    {
        return box;
    }

    @Override
    public void attach(DisplayConfig display, GraphicsFactory2 renderer)
    {
        // The onAttach hook runs before box.setDspSpec, so an override sees the new display while
        // the box still has its previous layout.
        this.display = display;
        this.renderer = renderer;
        attached = true;

        onAttach(display, renderer);
        box.setDspSpec(display);
    }

    @Override
    public IntPoint getPageSize()
    {
        // Returns the controller's own IntPoint, not a copy.
        return box.layoutSize;
    }

    protected void onAttach(DisplayConfig display, GraphicsFactory2 renderer)
    {

    }

    @Override
    public void setListener(Callback l)
    {
        this.callback = l;
        hasCallback = true;
    }

    @Override
    public void draw(Canvas3 canvas)
    {
        // Fill style is set once here and stays in force for all three layer calls below.
        canvas.setStyle(Canvas3.PaintStyle.FILL);
        drawBackground(canvas, box.layoutSize, box.layoutBounds);
        drawTrack(canvas, box.trackStart, box.trackEnd, box.knobPixel, box.knobY, box.labelBounds);
        drawMarker(canvas, box.knobPixel, box.knobY, box.knobBounds);
    }

    protected void drawBackground(Canvas3 canvas, IntPoint size, IntRect labelRect)
    {
        canvas.setColor(0xff440000);
        canvas.drawRect(0.0f, 0.0f, size.x, size.y);
    }

    /**
     * The last parameter is used only for its y component, which becomes the stroke width; the
     * round cap extends each end by half that width.
     */
    protected void drawTrack(Canvas3 canvas, int trackStart, int trackEnd, int knobX, float y, IntPoint trackSize)
    {
        canvas.setColor(0xff00ff00);
        canvas.setStrokeWidth(trackSize.y);
        canvas.setStrokeCap(Canvas3.StrokeCap.ROUND);
        canvas.drawLine(trackStart, y, trackEnd, y);
    }

    protected void drawMarker(Canvas3 canvas, int x, float y, IntPoint size)
    {
        canvas.setColor(0xffff0000);
        // Centres the rectangle on the knob point; for example, size 20x10 at x=100, y=50 gives
        // the rectangle 90..110 by 45..55.
        float a = size.x / 2.0f;
        float b = size.y / 2.0f;
        canvas.drawRect(x - a, y - b, x + a, y + b);
    }

    @Override
    public TouchEvent2.TouchResult dispatchTouch(TouchEvent2 event)
    {
        // The controller decides the result first, then the listener is notified for every event,
        // including ones the controller ignores.
        TouchEvent2.TouchResult result = box.checkGesture(event);
        callback.onChanged();
        return result;
    }

    @Override
    public void handleGesture(TouchEvent2 event)
    {
        // The listener is notified before the controller processes the gesture, so a redraw it
        // triggers may still see the old state.
        callback.onChanged();
        box.handleGesture(event);
    }

    @Override
    public void detach()
    {
        this.hasCallback = false;
    }
}
