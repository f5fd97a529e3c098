package app.radio;

/**
 * Sleep-timer events; the start and tick events carry the remaining minutes.
 */
public interface ResultCallback2
{
    public void onTimerCancelled (Object timer);
    
    public void onTimerStarted(Object timer, int remainingMinutes);
    
    public void onTimerFinished (Object timer);
    
    public void onTimerTick(Object timer, int remainingMinutes);
}
