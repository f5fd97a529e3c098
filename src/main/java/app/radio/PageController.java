/*
 * Describes a page surface that is attached to a display and a graphics factory, draws onto a
 * canvas, takes touch dispatch and gestures, and reports back through a Callback whose hooks do
 * nothing unless overridden.
 */
package app.radio;

public interface PageController {

    public IntPoint getPageSize();

    public void draw(Canvas3 cv);

    public void attach(DisplayConfig ds, GraphicsFactory2 gf);

    public void detach();

    public void setListener(Callback l);

    public TouchEvent2.TouchResult dispatchTouch(TouchEvent2 event);

    public void handleGesture(TouchEvent2 event);

    public static class Callback {

        /**
         * Content was changed.
         */
        public void onChanged() {
        }

        /**
         * Reports any change of page.
         */
        public void onPageChanged(int page) {
        }

        /**
         * bounds changed
         */
        public void onBoundsChanged(IntRect rect) {
        }

        public void onFling() {

        }

        /**
         * Each of these four funnels into onChanged, so overriding onChanged alone catches them
         * all; redrawDelayed drops its delay.
         */
        public void invalidate() { onChanged(); }

        public void redraw() { onChanged(); }

        public void redrawDelayed(int ms) { onChanged(); }

        public void notifyClick() { onChanged(); }
    }
}
