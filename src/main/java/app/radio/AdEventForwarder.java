/*
 * Relays each callback of a rewarded-ad listener to the adapter given at construction. Every
 * method passes that adapter to AbstractAdViewAdapter.zza and calls a different one-letter method
 * on the result, handing the same adapter back as the first argument. The adapter is fixed once
 * and shared by all callbacks.
 */
package app.radio;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class AdEventForwarder implements RewardedAdListener {
    public AdEventForwarder(AbstractAdViewAdapter adViewAdapter) {
        this.adapter = adViewAdapter;
    }

    private final AbstractAdViewAdapter adapter;

    @Override
    public final void onAdLoaded() {
        AbstractAdViewAdapter.zza(this.adapter).b(this.adapter);
    }

    @Override
    public final void onAdOpened() {
        AbstractAdViewAdapter.zza(this.adapter).c(this.adapter);
    }

    @Override
    public final void onAdClosed() {
        AbstractAdViewAdapter.zza(this.adapter).d(this.adapter);
    }

    @Override
    public final void onVideoStarted() {
        AbstractAdViewAdapter.zza(this.adapter).e(this.adapter);
        // After the start is forwarded, the adapter is also passed to the two-argument zza
        // together with null.
        AbstractAdViewAdapter.zza(this.adapter, null);
    }

    @Override
    public final void onRewarded(RewardItem2 rewardItem) {
        AbstractAdViewAdapter.zza(this.adapter).a(this.adapter, rewardItem);
    }

    @Override
    public final void onVideoCompleted() {
        AbstractAdViewAdapter.zza(adapter).f(adapter);
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        AbstractAdViewAdapter.zza(this.adapter).a(this.adapter, i);
    }

    @Override
    public final void onAdLeftApplication() {
        AbstractAdViewAdapter.zza(this.adapter).g(this.adapter);
    }
}
