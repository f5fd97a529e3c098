/*
 * Simulates a fling as up to three back-to-back stages, each slowing down at a steady rate, and
 * reports the position reached at the current wall-clock time. start turns a distance covered over
 * a duration into a starting speed, caps it, and precomputes for each stage its start and end
 * time, speed and distance. Callers then poll computeOffset, which finds the stage active now and
 * sets currentPos, until isRunning is false. getProgress and isNearStop read the same precomputed
 * stages without changing them.
 */
package app.radio;

public class FlingScroller
{
    private static final String TAG = FlingScroller.class.getSimpleName();
    /**
     * Speed limits, in units per second, at which the fling moves to the next stage; stage i runs
     * from the limit at i down to the limit at i+1, and the last stage runs down to zero.
     * DECELERATIONS holds the matching slowdown for each stage.
     */
    private static final float[] THRESHOLDS = {10.0f, 6.0f, 3.0f};
    private static final float[] DECELERATIONS = {6.0f, 3.0f, 1.0f};
    private boolean running = false;
    private boolean nearStop = false;
    /**
     * One entry per limit; the constructor fills every entry, so no element is ever null.
     */
    private FlingSegment[] segments = new FlingSegment[THRESHOLDS.length];
    private int initialVelocity;
    private long startTime;
    private long endTime;
    private int currentPos;
    private long startPos;
    private int direction;

    public FlingScroller()
    {
        for(int i = 0; i < segments.length; i++)
            segments[i] = new FlingSegment();
    }

    /**
     * velocity is a signed distance and duration is in milliseconds; a zero velocity or a duration
     * of zero or less leaves the scroller stopped.
     */
    public void start(int unit, int pos, int velocity, long duration)
    {
        if(duration <= 0 || velocity == 0)
            return;

        running = true;
        startPos = pos;
        startTime = System.currentTimeMillis();
        // Keeps only the sign (+1 or -1); every stage below works with the magnitude, and
        // updateOffset applies the sign again.
        direction = velocity / Math.abs(velocity);
        velocity = Math.abs(velocity);

        velocity *= 1000;

        long avarageVelocity = velocity / duration;
        // Speed in units per second, raised by 20 percent. Example: unit=10, distance 300 over 200
        // ms gives 300000*1.2/200 = 1800, which the cap below cuts to 500.
        initialVelocity = (int) (velocity * 1.2f / duration);

        if(initialVelocity > unit * 50.0f)
        {
            initialVelocity = (int) (unit * 50.0f);
        }

        // Chooses the first stage whose limit the starting speed exceeds, and defaults to the last
        // stage. For a speed of 500 and unit=10 the first limit is 100, so all three stages are
        // used.
        int segmentIndex = segments.length - 1;

        for(int i = 0; i < segments.length; i++)
        {
            if (initialVelocity > THRESHOLDS[i] * unit)
            {
                segmentIndex = i;
                break;
            }
        }

        int startVelocity = initialVelocity;
        long startTime2 = startTime;
        // Stage positions are measured from zero here; updateOffset adds the real start position
        // when it converts them.
        long startPos2 = 0;

        endTime = -1;

        for(int i = 0; i < segments.length; i++)
        {
            FlingSegment s = segments[i];

            if(i < segmentIndex)
            {
                // Stages above the starting speed are flagged unused so the lookups in getProgress
                // and updateOffset skip them.
                s.used = false;
                s.endTime = -1;
            }
            else
            {
                s.used = true;
                s.deceleration = DECELERATIONS[i] * unit;
                s.startVelocity = startVelocity;
                s.startPos = startPos2;
                s.startTime = startTime2;
                s.endVelocity = 0;

                if(i < THRESHOLDS.length - 1)
                    s.endVelocity = (int) (THRESHOLDS[i + 1] * unit);

                // Time in seconds to slow from the start speed to the end speed. With start 500,
                // end 60 and deceleration 60, this is about 7.33 s and covers about 500*7.33 -
                // 60*7.33*7.33/2, which is roughly 2053 units.
                float interval = (s.startVelocity - s.endVelocity) / s.deceleration;
                float distance = s.startVelocity * interval - s.deceleration * interval * interval / 2.0f;
                s.endTime = s.startTime + (int) (interval * 1000.0f);
                s.endPos = s.startPos + (int) distance;

                startVelocity = s.endVelocity;
                startPos2 = s.endPos;
                // Each stage begins where the previous one ended in time, position and speed, so
                // the motion is continuous across stages.
                startTime2 += (int) (interval * 1000.0f);
            }
        }

        if(endTime == -1)
            endTime = segments[segments.length - 1].endTime;

        // The flag is true when the starting speed is already below the middle limit, meaning the
        // fling starts in its slowest stages.
        nearStop = initialVelocity < unit * 6.0f;
    }

    public void stop()
    {
        running = false;
    }

    public boolean isRunning()
    {
        return running;
    }

    public boolean computeOffset()
    {
        return updateOffset();
    }

    public boolean isNearStop()
    {
        return nearStop;
    }

    /**
     * Returns 1 while a faster stage is running, falls linearly from 1 toward 0 across the final
     * stage, and returns 0 when stopped or past the end.
     */
    public float getProgress()
    {
        if(!running)
            return 0.0f;

        long curTime = System.currentTimeMillis();

        if(curTime >= endTime)
            return 0.0f;

        int currentIndex = 0;

        for(int i = 0; i < segments.length; i++)
        {
            FlingSegment s = segments[i];
            if (s.used && curTime < s.endTime)
            {
                currentIndex = i;
                break;
            }
        }

        float progress = 1.0f;

        if(currentIndex == segments.length - 1)
        {
            progress = 1.0f - (curTime - segments[currentIndex].startTime) / (float) (segments[currentIndex].endTime - segments[currentIndex].startTime);
        }

        return progress;
    }

    public int getCurrentPos()
    {
        return this.currentPos;
    }

    /**
     * Returns false only when the scroller is not running. The call that reaches the end time
     * clears running but still returns true.
     */
    private boolean updateOffset()
    {
        if(!this.running)
            return false;

        long curTime = System.currentTimeMillis();

        // Clamping the time to endTime stops the position from running past the end; at exactly
        // endTime no stage matches, so the position from the previous call is kept.
        if(curTime >= endTime)
        {
            running = false;
            curTime = endTime;
        }

        FlingSegment s = null;

        for(int i = 0; i < segments.length; i++)
        {
            if (segments[i].used && curTime < segments[i].endTime)
            {
                s = segments[i];
                break;
            }
        }

        // no active segment: keep the last position
        if(s == null)
            return true;

        // Seconds elapsed inside the active stage, fed into the same distance formula that start
        // used to build the stages.
        float t = (curTime - s.startTime) / 1000.0f;
        long dt = (long) (s.startVelocity * t - s.deceleration * t * t / 2.0f);

        // Adds the stage's start offset to the distance covered in this stage, applies the
        // direction, and shifts by the position the fling started from.
        currentPos = (int) (startPos + (s.startPos + dt) * direction);

        return true;
    }


    /**
     * Holds the precomputed data for one stage. Times are in wall-clock milliseconds, positions
     * are relative to the fling start, and speeds are in units per second.
     */
    static class FlingSegment
    {
        public boolean used = false;
        public long startTime;
        public long endTime;
        public long startPos;
        public long endPos;
        public float deceleration;
        public int startVelocity;
        public int endVelocity;


        private FlingSegment()
        {

        }

        @Override
        public String toString()
        {
            return "used=" + used + " t1=" + startTime + " t2=" + endTime + " d1=" + startPos + " d2=" + endPos +" s1=" + startVelocity + " s2=" + endVelocity + " dec=" + deceleration;
        }
    }
}
