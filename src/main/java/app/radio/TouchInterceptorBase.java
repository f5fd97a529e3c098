package app.radio;

/**
 * Turns raw pointer positions into touch events: TOUCH on the down, MOVE_START once the pointer
 * has moved past the slop and MOVE_CONTINUE after it, LIFT_TAP, LIFT or LIFT_FLING on the lift.
 * Each event goes to handleTouch while the gesture is not discarded. A MAYBE verdict stays open
 * until the first move; the parent may intercept the gesture unless it is accepted.
 */
public abstract class TouchInterceptorBase {

    private TouchEvent event = new TouchEvent();
    private TouchEvent.Verdict verdict = TouchEvent.Verdict.DISCARD;
    private boolean moved = false;
    private int downX, downY;
    /** Pointer travel, in pixels, before a touch counts as a move. */
    private int slop = 8;
    /** Lift speed, in pixels per second, above which a move ends as a fling. */
    private int flingSpeed = 160;

    public abstract void allowParentIntercept(boolean set);

    public abstract TouchEvent.Verdict handleTouch(TouchEvent evt);

    public abstract boolean hitTest(TouchEvent evt);

    public void setDisplaySpec(DisplayMetrics2 spec) {
        slop = spec.densityDpi / 20;
        flingSpeed = spec.densityDpi;
    }

    public TouchEvent.Verdict touchDown(float x, float y) {
        moved = false;
        downX = (int) x;
        downY = (int) y;
        long now = System.currentTimeMillis();
        event.prevX = downX;
        event.prevY = downY;
        event.prevTime = now;
        event.setAction(TouchEvent.Action.TOUCH, downX, downY, now);
        verdict = hitTest(event) ? handleTouch(event) : TouchEvent.Verdict.DISCARD;
        allowParentIntercept(verdict != TouchEvent.Verdict.ACCEPT);
        return verdict;
    }

    public boolean touchMove(float x, float y) {
        if (verdict == TouchEvent.Verdict.DISCARD)
            return false;
        if (!moved) {
            if (Math.abs((int) x - downX) <= slop && Math.abs((int) y - downY) <= slop)
                return true;
            moved = true;
            next(TouchEvent.Action.MOVE_START, x, y);
        } else {
            next(TouchEvent.Action.MOVE_CONTINUE, x, y);
        }
        TouchEvent.Verdict v = handleTouch(event);
        if (verdict == TouchEvent.Verdict.MAYBE)
            verdict = v == TouchEvent.Verdict.ACCEPT ? v : TouchEvent.Verdict.DISCARD;
        allowParentIntercept(verdict != TouchEvent.Verdict.ACCEPT);
        return verdict != TouchEvent.Verdict.DISCARD;
    }

    public boolean touchUp(float x, float y) {
        if (verdict == TouchEvent.Verdict.DISCARD)
            return false;
        TouchEvent.Action action = TouchEvent.Action.LIFT_TAP;
        if (moved) {
            int olderX = event.prevX, olderY = event.prevY;
            long olderTime = event.prevTime;
            next(TouchEvent.Action.LIFT, x, y);
            if (event.x == event.prevX && event.y == event.prevY) {
                // no travel since the last move: the speed is that of the last move
                event.prevX = olderX;
                event.prevY = olderY;
                event.prevTime = olderTime;
            }
            action = isFling() ? TouchEvent.Action.LIFT_FLING : TouchEvent.Action.LIFT;
        } else {
            next(action, x, y);
        }
        event.action = action;
        handleTouch(event);
        verdict = TouchEvent.Verdict.DISCARD;
        allowParentIntercept(true);
        return true;
    }

    public void touchCancel() {
        if (verdict != TouchEvent.Verdict.DISCARD) {
            next(TouchEvent.Action.CANCEL, event.x, event.y);
            handleTouch(event);
        }
        verdict = TouchEvent.Verdict.DISCARD;
        allowParentIntercept(true);
    }

    private void next(TouchEvent.Action action, float x, float y) {
        event.prevX = event.x;
        event.prevY = event.y;
        event.prevTime = event.time;
        event.setAction(action, (int) x, (int) y, System.currentTimeMillis());
    }

    private boolean isFling() {
        long dt = event.time - event.prevTime;
        if (dt <= 0)
            return false;
        double distance = Math.hypot(event.x - event.prevX, event.y - event.prevY);
        return distance * 1000 / dt > flingSpeed;
    }
}
