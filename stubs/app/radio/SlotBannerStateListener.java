package app.radio;

/**
 * Stands in for the banner-slot SDK's banner state listener (landing page opened/closed).
 */
public interface SlotBannerStateListener
{
    void onWillOpenLandingPage(SlotBanner ad);

    void onWillCloseLandingPage(SlotBanner ad);
}
