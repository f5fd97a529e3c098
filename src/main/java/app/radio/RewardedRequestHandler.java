/*
 * Runs a mediated rewarded ad. loadAd asks the rewarded adapter to load with the response's
 * adapter data, the server parameters, the request extras and the context, passing a new
 * RewardedListener and the holder's relay. createAd builds an overlay manager whose ready callback
 * shows the ad. It also registers a RewardHolder for the response with the manager's event
 * registry and routes relay events to the manager's ad listener.
 */
package app.radio;

import android.content.Context;
import android.os.RemoteException;

public final class RewardedRequestHandler implements AdRequestHandler {
    private final Context context;
    private final OverlayManagerFactory overlayManagerFactory;

    public RewardedRequestHandler(Context context, OverlayManagerFactory overlayManagerFactory) {
        this.context = context;
        this.overlayManagerFactory = overlayManagerFactory;
    }

    @Override
    public final void loadAd(AdRequestParcel adRequest, AdResponse adResponse, AdapterHolder adapter) throws RemoteException {
        ((RewardedAdapter) adapter.adapter).loadRewardedAd(adResponse.adapterData, adResponse.serverParams.toString(), adRequest.config.params.extras, ObjectWrappers.wrap(context), new RewardedListener(this, adapter), (AdListener) adapter.listener);
    }

    @Override
    public final Object createAd(AdRequestParcel adRequest, AdResponse adResponse, AdapterHolder adapter) {
        RewardHolder rewardHolder = new RewardHolder(adResponse);
        OverlayManager overlayManager = overlayManagerFactory.create(new AdRequestInfo(adRequest, adResponse, adapter.adapterName), new OverlayCallbackWrapper(new RewardedShowCallback(adapter, rewardHolder)));
        // The same RewardHolder is given to the show callback, which notifies it once the adapter
        // reports the ad shown.
        rewardHolder.register(overlayManager.getEventRegistry());
        ((AdEventRelay) adapter.listener).setAdListener((AdListener) overlayManager.getAdListener());
        return overlayManager.getResult();
    }
}
