package app.radio;

/**
 * Stands in for the ads SDK's reward state of a rewarded response: registered with the overlay
 * events, and told when shown (it keeps nothing).
 */
public class RewardHolder
{
    public RewardHolder(AdResponse response)
    {
    }

    public void register(OverlayManager.EventRegistry registry)
    {
        registry.addListener(this, MoreExecutors.SAME_THREAD_EXECUTOR);
    }

    public void onShown()
    {
    }
}
