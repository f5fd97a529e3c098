package app.radio;

/**
 * Stands in for the banner-slot SDK's ad source passed to onReceiveAd.
 */
public interface SlotAdSource
{
}
