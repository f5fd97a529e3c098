package app.radio;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that hosts a Widget2 window: it lays the window out for the view's size, draws it through
 * CanvasPainter, passes touches on as TouchEvent2 gestures and walks the window through its
 * states DORMANT, HIDDEN, VISIBLE and FOCUSED. start and stop make it visible or hidden, resume
 * and pause give and take the focus, destroy detaches it. The window is set up on the first
 * layout; until a lifecycle call says otherwise it goes straight to FOCUSED.
 */
public class RenderView extends View {

    private static final String TAG = RenderView.class.getSimpleName();

    private GraphicsFactory2 factory;
    /**
     * The window is never null. A NullWidget stands in.
     */
    private Widget2 win = new NullWidget();
    private Widget2.WidgetState state = Widget2.WidgetState.DORMANT;
    /**
     * Holds the most recently requested state. Before the first layout nothing moves, and relayout
     * then jumps straight to this state.
     */
    private Widget2.WidgetState target = Widget2.WidgetState.FOCUSED;
    private MainThreadCallback callback = new MainThreadCallback();
    private CanvasPainter painter = new CanvasPainter();
    private DisplayConfig baseConfig;
    /**
     * Null until the first onLayout; the window is walked through its states only after that.
     */
    private DisplayConfig config = null;
    private Rect clipBounds = new Rect();

    private TouchEvent2 event = new TouchEvent2();
    private TouchEvent2.TouchResult result = TouchEvent2.TouchResult.DISCARD;
    private boolean moved = false;
    private int downX, downY;

    public RenderView(GraphicsFactory2 factory, Activity activity) {
        super(activity);
        this.factory = factory;
        setClickable(true);
    }

    /**
     * Each window gets its own callback; the old one is cancelled when the window is replaced.
     */
    class MainThreadCallback implements Widget2.Callback {
        private boolean cancelled = false;

        /**
         * After cancel, the old window's redraw requests do nothing, so a replaced or destroyed
         * window cannot redraw this view.
         */
        void cancel() { cancelled = true; }

        private void redraw() {
            if (!cancelled)
                postInvalidate();
        }

        @Override public void onResize(IntRect max) { redraw(); }
        @Override public void onIndex(int index) { redraw(); }
        @Override public void onAction() { redraw(); }
        @Override public void onDismiss() { redraw(); }
    }

    /**
     * A null window becomes a NullWidget. The old window is walked down to DORMANT, the new one
     * up to the current state.
     */
    public void setnWin(Widget2 window) {
        Widget2 next = window == null ? new NullWidget() : window;
        retreat(win, state, Widget2.WidgetState.DORMANT);
        callback.cancel();
        callback = new MainThreadCallback();
        win = next;
        // Before the first layout, state is still DORMANT, so nothing happens here. The first
        // relayout brings the new window up.
        advance(win, Widget2.WidgetState.DORMANT, state, true);
        postInvalidate();
    }

    /**
     * Density values to lay the window out with; the size is always the view's own.
     */
    public void setDisplayConfig(DisplayConfig config) {
        baseConfig = config;
        // Before the first layout the config is only stored. The first onLayout picks it up.
        if (this.config != null)
            relayout(getWidth(), getHeight());
    }

    public void start() { moveTo(Widget2.WidgetState.VISIBLE); }

    public void resume() { moveTo(Widget2.WidgetState.FOCUSED); }

    public void pause() { moveTo(Widget2.WidgetState.VISIBLE); }

    public void stop() { moveTo(Widget2.WidgetState.HIDDEN); }

    public void destroy() {
        moveTo(Widget2.WidgetState.DORMANT);
        // Cancelled after the walk down, so callbacks from the detached window cause no redraws.
        callback.cancel();
    }

    private void moveTo(Widget2.WidgetState next) {
        Logger3.logInfo(TAG, "state " + state + " -> " + next);
        target = next;
        // Before the first layout only the target is recorded.
        if (config == null)
            return;
        // Relies on the declaration order DORMANT < HIDDEN < VISIBLE < FOCUSED.
        if (next.ordinal() > state.ordinal())
            advance(win, state, next, true);
        else
            retreat(win, state, next);
        state = next;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Takes the full spec size in every mode, so wrap_content also fills the space offered.
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        relayout(right - left, bottom - top);
    }

    private void relayout(int width, int height) {
        // Works on a copy, so setting the size does not change baseConfig.
        DisplayConfig next = new DisplayConfig(baseConfig != null ? baseConfig : screenConfig());
        next.width = width;
        next.height = height;
        if (config == null) {
            config = next;
            // The first layout moves in one step from DORMANT to whatever state was last
            // requested.
            state = target;
            advance(win, Widget2.WidgetState.DORMANT, state, true);
        } else if (!config.equals(next)) {
            config = next;
            if (state.ordinal() > Widget2.WidgetState.HIDDEN.ordinal()) {
                // step back to hidden, lay out again, then return to the previous state
                retreat(win, state, Widget2.WidgetState.HIDDEN);
                win.layout(config, factory);
                // layout is false because the window was just laid out above.
                advance(win, Widget2.WidgetState.HIDDEN, state, false);
            } else if (state == Widget2.WidgetState.HIDDEN) {
                // A HIDDEN window is attached but not shown, so it is only laid out again. A
                // DORMANT window is laid out when it leaves HIDDEN.
                win.layout(config, factory);
            }
        }
    }

    private DisplayConfig screenConfig() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayConfig dc = new DisplayConfig(dm.widthPixels, dm.heightPixels);
        dc.dpi = dm.densityDpi;
        dc.density = dm.density;
        dc.scaledDensity = dm.scaledDensity;
        return dc;
    }

    /**
     * Step i moves out of state i: DORMANT attaches, HIDDEN lays out and makes visible, VISIBLE
     * focuses.
     */
    private void advance(Widget2 w, Widget2.WidgetState from, Widget2.WidgetState to, boolean layout) {
        // Step i takes the window from state i to state i+1.
        for (int i = from.ordinal(); i < to.ordinal(); ++i) {
            if (i == Widget2.WidgetState.DORMANT.ordinal()) {
                w.onAttach();
            } else if (i == Widget2.WidgetState.HIDDEN.ordinal()) {
                if (layout)
                    w.layout(config, factory);
                // The callback is set after layout, so the window can ask for redraws only once it
                // is laid out.
                w.setCallback(callback);
            } else if (i == Widget2.WidgetState.VISIBLE.ordinal()) {
                w.onFocused();
            }
        }
    }

    /**
     * Mirrors advance: FOCUSED defocuses, VISIBLE hides, HIDDEN detaches.
     */
    private void retreat(Widget2 w, Widget2.WidgetState from, Widget2.WidgetState to) {
        for (int i = from.ordinal(); i > to.ordinal(); --i) {
            if (i == Widget2.WidgetState.FOCUSED.ordinal())
                w.onDefocused();
            else if (i == Widget2.WidgetState.VISIBLE.ordinal())
                w.hide();
            else if (i == Widget2.WidgetState.HIDDEN.ordinal())
                w.onDetached();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.getClipBounds(clipBounds);
        // An empty clip means nothing can show, so painting is skipped.
        if (clipBounds.width() == 0 || clipBounds.height() == 0)
            return;
        // DORMANT and HIDDEN windows are not painted.
        if (state.ordinal() < Widget2.WidgetState.VISIBLE.ordinal())
            return;
        painter.setCanvas(canvas);
        win.paint(painter);
    }

    /**
     * A touch is TOUCH; a move past the slop (dpi/20) is MOVE_START, later moves MOVE_CONTINUE;
     * the lift is LIFT_TAP without a move, LIFT_FLING faster than an inch a second, else LIFT.
     * TOUCH and MOVE_START go to dispatch, which decides whether the window takes the gesture;
     * the rest goes to handleEvent unless the gesture was discarded.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a focused window gets touches. Returning false lets the parent handle them.
        if (state != Widget2.WidgetState.FOCUSED)
            return false;
        int x = (int) ev.getX(), y = (int) ev.getY();
        // the widgets time gestures with System.currentTimeMillis
        long time = System.currentTimeMillis() - SystemClock.uptimeMillis() + ev.getEventTime();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = x;
                downY = y;
                event.prevX = x;
                event.prevY = y;
                event.prevTime = time;
                event.setWithAction(TouchEvent2.TouchAction.TOUCH, x, y, time);
                result = win.dispatch(event);
                claim();
                // Returning false on DOWN means Android sends no more events of this gesture to
                // the view.
                return result != TouchEvent2.TouchResult.DISCARD;
            case MotionEvent.ACTION_MOVE:
                if (result == TouchEvent2.TouchResult.DISCARD)
                    return false;
                // For example, dpi 320 gives a slop of 16 pixels.
                int slop = config.dpi / 20;
                if (!moved) {
                    if (Math.abs(x - downX) <= slop && Math.abs(y - downY) <= slop)
                        return true;
                    moved = true;
                    next(TouchEvent2.TouchAction.MOVE_START, x, y, time);
                    result = win.dispatch(event);
                    claim();
                } else {
                    next(TouchEvent2.TouchAction.MOVE_CONTINUE, x, y, time);
                    // Only an ACCEPT result gets the continued moves. Any other result that is not
                    // DISCARD still keeps the gesture open.
                    if (result == TouchEvent2.TouchResult.ACCEPT)
                        win.handleEvent(event);
                }
                return result != TouchEvent2.TouchResult.DISCARD;
            case MotionEvent.ACTION_UP:
                if (result == TouchEvent2.TouchResult.DISCARD)
                    return false;
                lift(x, y, time);
                // Every gesture that was not discarded gets its lift, whatever the last dispatch
                // answered.
                win.handleEvent(event);
                result = TouchEvent2.TouchResult.DISCARD;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (result != TouchEvent2.TouchResult.DISCARD) {
                    // A cancel is reported as a plain LIFT at the last known position, so the
                    // window always sees the gesture end.
                    next(TouchEvent2.TouchAction.LIFT, event.x, event.y, time);
                    win.handleEvent(event);
                }
                result = TouchEvent2.TouchResult.DISCARD;
                return true;
            default:
                return false;
        }
    }

    private void claim() {
        // An accepted gesture stops parent views, such as a scroll container, from intercepting
        // the rest of it.
        if (result == TouchEvent2.TouchResult.ACCEPT && getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void next(TouchEvent2.TouchAction action, int x, int y, long time) {
        // Keeps one step of history, which lift uses to measure speed.
        event.prevX = event.x;
        event.prevY = event.y;
        event.prevTime = event.time;
        event.setWithAction(action, x, y, time);
    }

    private void lift(int x, int y, long time) {
        if (!moved) {
            next(TouchEvent2.TouchAction.LIFT_TAP, x, y, time);
            return;
        }
        // Saved before next overwrites the previous position, so a lift without travel can fall
        // back to the last move.
        int olderX = event.prevX, olderY = event.prevY;
        long olderTime = event.prevTime;
        next(TouchEvent2.TouchAction.LIFT, x, y, time);
        if (event.x == event.prevX && event.y == event.prevY) {
            // no travel since the last move: the speed is that of the last move
            event.prevX = olderX;
            event.prevY = olderY;
            event.prevTime = olderTime;
        }
        long dt = event.time - event.prevTime;
        double distance = Math.hypot(event.x - event.prevX, event.y - event.prevY);
        // For example, at dpi 320 a 64-pixel travel in 100 ms is 640 px/s, which is over 320, so
        // it is a fling. A dt of 0 never flings.
        if (dt > 0 && distance * 1000 / dt > config.dpi)
            event.action = TouchEvent2.TouchAction.LIFT_FLING;
    }
}
