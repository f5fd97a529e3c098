package app.radio;

/**
 * Stands in for the banner-slot SDK's banner interface passed to the landing-page callbacks.
 */
public interface SlotBanner
{
}
