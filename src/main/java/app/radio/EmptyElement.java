/*
 * Serves as a placeholder page element with a zero size: it draws nothing, discards every touch
 * and ignores gestures. attach only marks it ready, setListener stores the listener and sets
 * attached, and detach clears that flag.
 */
package app.radio;

public class EmptyElement implements PageController
{
    protected DisplayConfig display;
    protected GraphicsFactory2 renderer;
    protected Callback callback = new Callback();
    protected boolean attached = false;
    protected boolean ready = false;
    protected IntPoint bounds = new IntPoint(0, 0);

    @Override
    public void attach(DisplayConfig display, GraphicsFactory2 renderer)
    {
        this.display = display;
        this.renderer = renderer;
        ready = true;
    }

    @Override
    public IntPoint getPageSize()
    {
        return bounds;
    }

    @Override
    public void setListener(Callback l)
    {
        callback = l;
        attached = true;
    }

    @Override
    public void draw(Canvas3 canvas)
    {

    }

    @Override
    public TouchEvent2.TouchResult dispatchTouch(TouchEvent2 event)
    {
        // Returning DISCARD tells the caller this element never consumes touches.
        return TouchEvent2.TouchResult.DISCARD;
    }

    @Override
    public void handleGesture(TouchEvent2 event)
    {

    }

    @Override
    public void detach()
    {
        attached = false;
    }
}
