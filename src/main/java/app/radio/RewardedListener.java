/*
 * Adapter-facing rewarded listener. Completion becomes onAdCompleted and any failure becomes
 * onAdFailed(0) on the holder's AdEventRelay; the error text is discarded.
 */
package app.radio;

import android.os.RemoteException;

final class RewardedListener extends RewardedListenerBase {
    private AdapterHolder<RewardedAdapter, AdEventRelay> adapterHolder;

    RewardedListener(RewardedRequestHandler dependencies, AdapterHolder adapterHolder) {

        this.adapterHolder=adapterHolder;

    }

    @Override
    public final void onRewardedCompleted() throws RemoteException {
        adapterHolder.listener.onAdCompleted();
    }

    @Override
    public final void onRewardedFailed(String error) throws RemoteException {
        adapterHolder.listener.onAdFailed(0);
    }
}
