package app.radio;

import com.google.ads.mediation.MediationInterstitialAdapter;

/**
 * Listener for Interstitial Google Ad.
 *
 */
@Deprecated
public interface InterstitialListener {

    /**
     * Called with the adapter and the ad event type.
     */
    void onEvent(MediationInterstitialAdapter<?, ?> mia, AdEvent.Type type);
}
