package app.radio;

/**
 * Interface of a UI component
 */
public interface Component {
    /**
     * Default host that ignores all requests. It is used until a component is attached, so
     * components can call it without null checks.
     */
    class Host {
        public void invalidate() {
        }

        public void invalidateRect(IntRect rect) {
        }

        public void click() {}
    }

    /**
     * Measure size of component
     * @param display display parameters
     * @param textMetrics font measurement
     * @return requested size of component
     */
    IntPoint measure(DisplayConfig display, GraphicsFactory2 textMetrics);

    /**
     * Attach to host
     * @param root host of component
     */
    void attach(Host root);

    void draw(Canvas3 c);

    boolean onTouch(SimpleTouchEvent ev);

    void detach();
}
