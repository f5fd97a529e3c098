/*
 * Callbacks for a rewarded ad's loading, display, video progress and granted reward.
 */
package app.radio;

public interface RewardedAdListener {

    void onAdLoaded();
    void onAdFailedToLoad(int reason);
    void onAdOpened();
    void onAdClosed();
    void onAdLeftApplication();
    void onRewarded(RewardItem2 item);
    void onVideoStarted();
    void onVideoCompleted();
}
