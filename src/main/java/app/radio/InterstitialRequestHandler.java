/*
 * Runs a mediated interstitial through an adapter. loadAd asks the holder's adapter to load with
 * the context, request extras and server parameters. createAd builds an overlay manager whose
 * ready callback shows the interstitial. createAd also points the holder's AdEventRelay at the
 * manager's ad listener, so adapter events flow into the manager.
 */
package app.radio;

import android.content.Context;
import android.os.RemoteException;

public final class InterstitialRequestHandler implements AdRequestHandler {
    private final Context context;
    private final VersionInfoParcel versionInfo;
    private final OverlayManagerFactory overlayManagerFactory;

    public InterstitialRequestHandler(Context context, VersionInfoParcel versionInfo, OverlayManagerFactory overlayManagerFactory) {
        this.context = context;
        this.versionInfo = versionInfo;
        this.overlayManagerFactory = overlayManagerFactory;
    }

    @Override
    public final void loadAd(AdRequestParcel adRequest, AdResponse adResponse, AdapterHolder adapter) throws RemoteException {
        // Below this minor-version threshold, the adapter is called through the overload without
        // ad content. Otherwise the response's ad content is converted with JsonHelper and passed
        // as an extra argument.
        if (versionInfo.minorVersion < 4100000) {
            ((AdapterInterface) adapter.adapter).loadInterstitial(ObjectWrappers.wrap(context), adRequest.config.params.extras, adResponse.serverParams.toString(), (AdListener) adapter.listener);
            return;
        }
        ((AdapterInterface) adapter.adapter).loadInterstitial(ObjectWrappers.wrap(context), adRequest.config.params.extras, adResponse.serverParams.toString(), JsonHelper.toJson(adResponse.adContent), (AdListener) adapter.listener);
    }

    @Override
    public final Object createAd(AdRequestParcel adRequest, AdResponse adResponse, AdapterHolder adapter) {
        // The casts here and in loadAd assume a holder from AdapterCreator, meaning an
        // AdapterInterface with an AdEventRelay listener. Any other holder throws
        // ClassCastException.
        OverlayManager overlayManager = overlayManagerFactory.create(new AdRequestInfo(adRequest, adResponse, adapter.adapterName), new OverlayCallbackWrapper(new InterstitialShowCallback(adapter)));
        ((AdEventRelay) adapter.listener).setAdListener((AdListener) overlayManager.getAdListener());
        return overlayManager.getResult();
    }
}
