package app.radio;

/**
 * Stands in for the banner-slot SDK's ad listener.
 */
public interface SlotAdListener
{
    void onReceiveAd(SlotAdSource source, SlotAdResult result);
}
