/*
 * Tracks a one-dimensional scroll offset clamped to 0..maxPos, where maxPos is the content size
 * minus the view size. Drags move the offset directly through notifyMove. startFling starts a
 * decelerating glide that the caller advances by polling updateFling until it returns false.
 * setDisplay must run before startFling, because the speed cap and the deceleration are derived
 * from the screen density there.
 */
package app.radio;

public class ScrollPosition
{
    private static final String TAG = ScrollPosition.class.getSimpleName();
    private int viewSize;
    private int contentSize;
    private float frictionFactor  = 4.0f;
    private float maxVelocityFactor = 30.0f;
    /**
     * Deceleration in pixels per second squared and the speed cap in pixels per second, both
     * scaled by dpi.
     */
    private int deceleration;
    private int maxVelocity;

    private int curPos = 0;
    private int maxPos = 0;

    private boolean flinging = false;
    private long startTime;
    private long endTime;
    private int startVelocity;
    private int startPos;
    private int direction = 1;

    private DisplayConfig display;

    public ScrollPosition()
    {

    }

    public int getMaxPos()
    {
        return maxPos;
    }

    public int getCurPos()
    {
        return curPos;
    }

    /**
     * Returns true only when clamping leaves a value that differs from the current offset.
     */
    public boolean setCurPos(int pos)
    {
        int pos2;

        if(pos < 0)
            pos2 = 0;
        else if(pos > maxPos)
            pos2 = maxPos;
        else
            pos2 = pos;

        Logger3.logDebug(TAG, "setCurPos_own curPos=" + curPos + " maxPos=" + maxPos + " y=" + pos + " y2=" + pos2);

        boolean ret = false;

        if(pos2 != curPos)
        {
            ret = true;
            curPos = pos2;
        }

        Logger3.logDebug(TAG, "setCurPos_own ret=" + ret);

        return ret;
    }

    public void stopFling()
    {
        flinging = false;
    }

    public boolean updateFling()
    {
        if(!flinging)
            return false;

        long curTime = System.currentTimeMillis();

        // Clamping the time to endTime lands the glide exactly where its speed reaches zero.
        if(curTime > endTime)
        {
            flinging = false;
            curTime = endTime;
        }

        float t = (curTime - startTime) / 1000.0f;
        // Distance travelled so far at constant deceleration, from the start speed set in
        // startFling.
        float s = startVelocity * t - deceleration * t * t / 2.0f;

        Logger3.logDebug(TAG, "aaa statrTime=" + startTime + " curTime=" + System.currentTimeMillis());

        s *= direction;

        Logger3.logDebug(TAG, "bbb curPos=" + curPos + " s=" + s + " newPos=" + (startPos + (int) s));

        // The glide ends early when the offset stops changing, either because it hit 0 or maxPos
        // or because the step was too small to move it.
        if(!setCurPos(startPos + (int) s))
            flinging = false;

        return flinging;
    }

    public void setDisplay(DisplayConfig display)
    {
        this.display = display;

        maxVelocity = (int) (maxVelocityFactor * display.dpi);
        deceleration = (int) (frictionFactor * display.dpi);
    }

    /**
     * Positions are subtracted as pos1 - pos2, so moving from 500 to 480 scrolls forward by 20.
     */
    public void notifyMove(int pos1, int pos2)
    {
        int dy = pos1 - pos2;

        setCurPos(curPos + dy);

        Logger3.logError(TAG, "notify_move pos1=" + pos1 + " pos2=" + pos2 + " direction=" +  (dy < 0 ? -1 : 1));
    }

    /**
     * Takes the last two pointer positions and their timestamps in milliseconds; a glide starts
     * only if both differ.
     */
    public void startFling(int pos1, int pos2, long time1, long time2)
    {
        int dy = pos1 - pos2;

        if(dy == 0 || time2 == time1)
            return;

        // Equal timestamps are rejected above. Integer math truncates before the rounding.
        float velocity = Math.round(Math.abs(dy * 1000 / (time2 - time1)));
        // Example: dy=200 over 100 ms gives 2000 px/s, which is below the 4800 cap at 160 dpi.
        velocity = velocity > maxVelocity ? maxVelocity : velocity;

        flinging = true;
        startVelocity = Math.round(velocity);
        startPos = curPos;
        // The glide is timed from the last event's timestamp, not the time of this call.
        startTime = time2;
        direction = dy < 0 ? -1 : 1;
        // The glide lasts until its speed reaches zero: at 2000 px/s and a deceleration of 640
        // that is 3125 ms after the start time.
        endTime = startTime + (long) (velocity * 1000.0f / deceleration);

        Logger3.logError(TAG, "notify_fling pos1=" + pos1 + " pos2=" + pos2 + " direction=" + direction + " startTime=" + startTime + " endTime=" + endTime);

    }

    public void setViewSize(int viewSize)
    {
        this.viewSize = viewSize;
        updateMaxPos();
    }

    public void setContentSize(int contentSize)
    {
        this.contentSize = contentSize;
        updateMaxPos();
    }

    /**
     * The current offset is not re-clamped here; only the next setCurPos clamps it to the new
     * range.
     */
    private void updateMaxPos()
    {
        maxPos = contentSize - viewSize;

        if(maxPos < 0)
            maxPos = 0;
    }
}
