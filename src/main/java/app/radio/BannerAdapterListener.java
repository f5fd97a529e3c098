/*
 * Callbacks a banner mediation adapter reports through, each passing the adapter; a load failure
 * carries an int reason, and app events carry name and info strings.
 */
package app.radio;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

public interface BannerAdapterListener {

    void onAdLoaded(MediationBannerAdapter adapter);
    void onAdFailedToLoad(MediationBannerAdapter adapter, int reason);
    void onAppEvent(MediationBannerAdapter adapter, String name, String info);
    void onAdOpened(MediationBannerAdapter adapter);
    void onAdClosed(MediationBannerAdapter adapter);
    void onAdLeftApplication(MediationBannerAdapter adapter);
    void onAdClicked(MediationBannerAdapter adapter);
}
