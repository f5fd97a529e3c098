/*
 * Overlay-ready callback for mediated interstitials. It passes the start-muted flag to the adapter
 * and then asks it to show. If either remote call fails, it logs an error instead of throwing.
 */
package app.radio;

import android.content.Context;
import android.os.RemoteException;

final class InterstitialShowCallback implements OverlayReadyCallback {
    private final AdapterHolder adapterHolder;

    @Override
    public final void onOverlayReady(boolean startMuted, Context context) {
        AdapterHolder holder = adapterHolder;
        try {
            ((AdapterInterface) holder.adapter).setStartMuted(startMuted);
            ((AdapterInterface) holder.adapter).showInterstitial();
        } catch (RemoteException exception) {
            AdLog.error("Cannot show interstitial.");
        }
    }

    InterstitialShowCallback(AdapterHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }
}
