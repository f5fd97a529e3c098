/*
 * Overlay-ready callback for rewarded ads. It asks the adapter to show with the given context and
 * tells the reward holder only when the adapter reports success.
 */
package app.radio;

import android.content.Context;
import android.os.RemoteException;

final class RewardedShowCallback implements OverlayReadyCallback {
    private final AdapterHolder adapterHolder;
    private final RewardHolder rewardHolder;

    @Override
    public final void onOverlayReady(boolean startMuted, Context context) {
        AdapterHolder holder = adapterHolder;
        RewardHolder rewardHolder = this.rewardHolder;
        try {
            // A false return logs a warning and a RemoteException logs an error; in neither case
            // is onShown called.
            if (((RewardedAdapter) holder.adapter).showRewardedAd(ObjectWrappers.wrap(context))) {
                rewardHolder.onShown();
            } else {
                AdLog.warn("Cannot show interstitial.");
            }
        } catch (RemoteException exception) {
            AdLog.error("Cannot show interstitial.", exception);
        }
    }

    RewardedShowCallback(AdapterHolder adapterHolder, RewardHolder rewardHolder) {
        this.adapterHolder = adapterHolder;
        this.rewardHolder = rewardHolder;
    }
}
