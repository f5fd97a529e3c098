/*
 * Empty placeholder component that draws nothing, ignores touches and measures as zero size,
 * because its bounds stay (0, 0, 0, 0).
 */
package app.radio;

/**
 * Empty component
 */
public class Spacer implements Component {

    private DisplayConfig viewport;
    private GraphicsFactory2 metrics;
    private Host host = new Host();
    private boolean attached = false;
    private IntRect bounds = new IntRect(0, 0, 0, 0);

    @Override
    public IntPoint measure(DisplayConfig display, GraphicsFactory2 textMetrics) {
        viewport = display;
        metrics = textMetrics;
        // Returns 0x0; display and metrics are stored but play no part in the size.
        return new IntPoint(bounds.width(), bounds.height());
    }

    @Override
    public void attach(Host root) {
        host = root;
        attached = true;
    }

    @Override
    public void draw(Canvas3 c) {
    }

    @Override
    public boolean onTouch(SimpleTouchEvent ev) {
        return false;
    }

    @Override
    public void detach() {
        attached = false;
    }
}
