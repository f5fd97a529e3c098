package app.radio;

/**
 * Stands in for the ads SDK's reward state of a rewarded response: registered with the overlay
 * events, and marked once shown.
 */
public class RewardHolder
{
    private final AdResponse response;
    private boolean shown;

    public RewardHolder(AdResponse response)
    {
        this.response = response;
    }

    public void register(OverlayManager.EventRegistry registry)
    {
        registry.addListener(this, MoreExecutors.SAME_THREAD_EXECUTOR);
    }

    public synchronized void onShown()
    {
        shown = true;
    }
}
