/*
 * Wraps one inner PageController in a vertical viewport whose offset is kept by a ScrollPosition.
 * Touch events are shifted by that offset into content coordinates before the inner controller
 * sees them, drawing is translated the other way, and bounds the inner controller reports are
 * turned back into view coordinates. On each touch the inner controller is asked first, and
 * lastResult keeps its answer so the rest of the gesture goes either to it or to the wrapper's own
 * scrolling and flinging.
 */
package app.radio;

public class TouchPageController implements PageController {
    private static final String tag = TouchPageController.class.getSimpleName();

    private DisplayConfig dspSpec;
    private GraphicsFactory2 painter;
    private PageController.Callback listener;
    /**
     * Holds the outer callback once setListener runs; before that it is a do-nothing Callback.
     */
    private PageController.Callback noopListener = new PageController.Callback();
    private boolean attached = false;
    private boolean ready = false;
    private PageController controller = new EmptyElement();
    private IntPoint pageSize = new IntPoint(-1, -1);

    private ScrollPosition scrollTracker = new ScrollPosition();

    private TouchEvent2 mappedEvent = new TouchEvent2();
    /**
     * The inner controller's answer for the current gesture; DISCARD means the wrapper scrolls
     * instead.
     */
    private TouchEvent2.TouchResult lastResult = TouchEvent2.TouchResult.ACCEPT;

    public void setController(PageController controller) {
        // The old controller is detached only while attached, a null becomes an EmptyElement, and
        // the new one is attached and its height synced only once attach has run.
        if (attached) {
            this.controller.detach();
        }
        this.controller = controller;
        if (this.controller == null) {
            this.controller = new EmptyElement();
        }
        if (ready) {
            this.controller.attach(dspSpec, painter);
            syncScroll();
        }
        if (attached) {
            listener = new HostCallback();
            this.controller.setListener(listener);
        }
    }

    public void syncScroll() {
        scrollTracker.setContentSize(controller.getPageSize().y);
    }

    public void setPageSize(int x, int y) {
        pageSize.set(x, y);
        scrollTracker.setViewSize(pageSize.y);
    }

    @Override
    public void attach(DisplayConfig ds, GraphicsFactory2 gf) {
        dspSpec = ds;
        painter = gf;
        ready = true;
        controller.attach(dspSpec, painter);
        // Without an earlier page size the viewport takes the full display.
        if (pageSize.x == -1) {
            setPageSize(ds.width, ds.height);
        }
        scrollTracker.setDisplay(ds);
        syncScroll();
    }

    @Override
    public IntPoint getPageSize() {
        return pageSize;
    }

    @Override
    public void setListener(PageController.Callback l) {
        noopListener = l;
        attached = true;
        controller.setListener(new HostCallback());
    }

    @Override
    public void draw(Canvas3 cv) {
        // A fling still moving after this step reports a change so drawing goes on; save and
        // restore keep the translation from reaching later drawing.
        boolean fling = scrollTracker.updateFling();
        cv.save();
        cv.translate(0, -scrollTracker.getCurPos());
        controller.draw(cv);
        cv.restore();
        if (fling) {
            noopListener.onChanged();
        }
    }

    @Override
    public TouchEvent2.TouchResult dispatchTouch(TouchEvent2 event) {
        int off = scrollTracker.getCurPos();

        mappedEvent.copyFrom(event);
        // Content y is screen y plus the offset: offset 300 turns a touch at y 100 into 400.
        mappedEvent.y += off;
        mappedEvent.prevY += off;

        // Any touch event stops a running fling.
        scrollTracker.stopFling();

        TouchEvent2.TouchResult check = TouchEvent2.TouchResult.DISCARD;
        if (event.action == TouchEvent2.TouchAction.TOUCH) {
            lastResult = controller.dispatchTouch(mappedEvent);
            if (lastResult == TouchEvent2.TouchResult.ACCEPT) {
                check = TouchEvent2.TouchResult.ACCEPT;
            }
            else if (lastResult == TouchEvent2.TouchResult.DIFFER) {
                check = TouchEvent2.TouchResult.DIFFER;
            }
            else if (scrollTracker.getMaxPos() > 0) {
                check = TouchEvent2.TouchResult.DIFFER;
            }
            else {
                check = TouchEvent2.TouchResult.DISCARD;
            }
        }
        else if (event.action == TouchEvent2.TouchAction.MOVE_START) {
            // The inner controller is asked again unless it already declined, and even a second
            // DIFFER counts as taking the gesture.
            if (lastResult != TouchEvent2.TouchResult.DISCARD) {
                lastResult = controller.dispatchTouch(mappedEvent);
            }
            if (lastResult != TouchEvent2.TouchResult.DISCARD) {
                check = TouchEvent2.TouchResult.ACCEPT;
            }
            else if (scrollTracker.getMaxPos() > 0 && isVerticalSwipe(mappedEvent)) {
                scrollTracker.notifyMove(mappedEvent.prevY, mappedEvent.y);
                noopListener.onChanged();
                check = TouchEvent2.TouchResult.ACCEPT;
            }
            else {
                check = TouchEvent2.TouchResult.DISCARD;
            }
        }

        Logger3.logDebug(tag, "check=" + check + " " + event);
        return check;
    }

    @Override
    public void handleGesture(TouchEvent2 event) {
        int off = scrollTracker.getCurPos();

        mappedEvent.copyFrom(event);
        mappedEvent.y += off;
        mappedEvent.prevY += off;

        if (event.action == TouchEvent2.TouchAction.MOVE_CONTINUE) {
            if (lastResult != TouchEvent2.TouchResult.DISCARD) {
                controller.handleGesture(mappedEvent);
            }
            else {
                // Raw y values suffice here, since only their difference moves the view.
                scrollTracker.notifyMove(event.prevY, event.y);
                noopListener.onChanged();
            }
        }
        else if (event.action == TouchEvent2.TouchAction.LIFT_TAP) {
            if (lastResult != TouchEvent2.TouchResult.DISCARD) {
                controller.handleGesture(mappedEvent);
            }
        }
        else if (event.action == TouchEvent2.TouchAction.LIFT) {
            if (lastResult != TouchEvent2.TouchResult.DISCARD) {
                controller.handleGesture(mappedEvent);
            }
        }
        else if (event.action == TouchEvent2.TouchAction.LIFT_FLING) {
            if (lastResult != TouchEvent2.TouchResult.DISCARD) {
                controller.handleGesture(mappedEvent);
            }
            else {
                scrollTracker.startFling(event.prevY, event.y, event.prevTime, event.time);
                noopListener.onChanged();
            }
        }
    }

    @Override
    public void detach() {
        // Only clears the flag; the inner controller stays attached.
        attached = false;
    }

    private boolean isVerticalSwipe(TouchEvent2 event) {
        int dy = event.y - event.prevY;
        int dx = event.x - event.prevX;
        return (Math.abs(dy) >= Math.abs(dx));
    }

    class HostCallback extends PageController.Callback {

        private HostCallback() {
        }

        @Override
        public void onChanged() {
            noopListener.onChanged();
        }

        @Override
        public void onPageChanged(int page) {
            noopListener.onPageChanged(page);
        }

        @Override
        public void onBoundsChanged(IntRect r) {
            // Turns content coordinates into view ones, so offset 300 puts top 500 at 200; a new
            // rect leaves the inner controller's own untouched.
            int off = scrollTracker.getCurPos();
            r = new IntRect(r.left, r.top - off, r.right, r.bottom - off);
            noopListener.onBoundsChanged(r);
        }

        @Override
        public void onFling() {
            noopListener.onFling();
        }
    }
}
