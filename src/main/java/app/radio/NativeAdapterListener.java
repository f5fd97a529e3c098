/*
 * Callbacks a native mediation adapter reports through, each passing the adapter. Besides load,
 * failure with an int reason, and open, close, leave and click events, it delivers content as
 * NativeAdContent or, deprecated, a LegacyAdHolder, plus metadata and named custom events.
 */
package app.radio;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;

public interface NativeAdapterListener {
    void onAdLoaded(MediationNativeAdapter adapter);

    void onAdFailedToLoad(MediationNativeAdapter adapter, int reason);

    void onNativeAdMetadata(MediationNativeAdapter adapter, NativeAdMetadata content);

    void onNativeAdCustomEvent(MediationNativeAdapter adapter, NativeAdMetadata content, String name);

    @Deprecated
    void onLegacyAdLoaded(MediationNativeAdapter adapter, LegacyAdHolder content);

    void onNativeContentLoaded(MediationNativeAdapter adapter, NativeAdContent content);

    void onAdOpened(MediationNativeAdapter adapter);

    void onAdClosed(MediationNativeAdapter adapter);

    void onAdLeftApplication(MediationNativeAdapter adapter);

    void onAdClicked(MediationNativeAdapter adapter);
}
