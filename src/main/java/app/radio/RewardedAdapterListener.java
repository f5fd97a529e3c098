/*
 * Callbacks a rewarded-video mediation adapter reports through; every callback except
 * onInitialized passes the adapter. Beyond load, failure, open, close, leave and click events, it
 * reports video start and completion and the RewardItem2 granted.
 */
package app.radio;

import android.os.Bundle;

import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;

public interface RewardedAdapterListener {

    void onInitialized(Bundle userid);

    void onAdLoaded(MediationRewardedVideoAdAdapter adapter);
    void onAdFailedToLoad(MediationRewardedVideoAdAdapter adapter, int reason);

    void onRewarded(MediationRewardedVideoAdAdapter adapter, RewardItem2 item);

    void onAdOpened(MediationRewardedVideoAdAdapter adapter);
    void onVideoStarted(MediationRewardedVideoAdAdapter adapter);
    void onAdClosed(MediationRewardedVideoAdAdapter adapter);
    void onVideoCompleted(MediationRewardedVideoAdAdapter adapter);
    void onAdLeftApplication(MediationRewardedVideoAdAdapter adapter);
    void onAdClicked(MediationRewardedVideoAdAdapter adapter);

}
