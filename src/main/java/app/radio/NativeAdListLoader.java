/*
 * Loads one or more native ads from a response's native JSON. A JavaScript bridge from the pool
 * preprocesses the JSON into an array. Each element is then built into a NativeAd by combining a
 * single-ad build with a pooled bridge. When more than one ad is requested, the result is a list
 * with one future per requested slot; otherwise only the first element is loaded and passed
 * through NativeAdParser. Every stage runs on scheduler.
 */
package app.radio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NativeAdListLoader implements MultiAdLoader<NativeAd> {

    private final NativeAdCore adLoader;
    private final ListeningExecutorService2 scheduler;
    private final NativeAdBuilder singleAdLoader;

    public NativeAdListLoader(NativeAdCore adLoader, ListeningExecutorService2 scheduler, NativeAdBuilder singleAdLoader) {
        this.adLoader = adLoader;
        this.scheduler = scheduler;
        this.singleAdLoader = singleAdLoader;
    }

    @Override
    public final boolean canHandle(AdRequestParcel request, AdResponse response) {
        return response.adContent != null && response.adContent.nativeJson != null;
    }

    @Override
    public final ListenableFuture<List<ListenableFuture<NativeAd>>> loadAd(AdRequestParcel adRequest, AdResponse adResponse) {
        ListenableFuture<JsRequestBridge> bridge = adLoader.getBridgePool().acquire();
        adLoader.getBridgePool().release(bridge);
        ListenableFuture json = Futures.transformAsync(bridge, (AsyncFunction<JsRequestBridge, Object>) bridge2 -> {
            // The preprocessing call receives the raw native JSON under "response" and an
            // sdk_params object whose isNonagon flag is true.
            JSONObject json222 = JsonHelper.wrapValue("isNonagon", true);
            JSONObject json3 = new JSONObject();
            json3.put("response", adResponse.adContent.nativeJson);
            json3.put("sdk_params", json222);
            return Futures.transform(bridge2.invoke("google.afma.nativeAds.preProcessJson", json3), PreprocessedJsonParser.INSTANCE, scheduler);
        }, scheduler);
        return Futures.transformAsync(json, (AsyncFunction<JSONArray, Object>) array -> {
            // An empty array gives a completed no-fill result instead of a list, whatever the ad
            // count.
            if (array.length() == 0) {
                return Futures.immediateFuture(new NoFillAd(3));
            }
            if (adRequest.config.params.adCount > 1) {
                int list = array.length();
                // Reserves bridges only for ads that will actually be built. For example, 5
                // requested with 3 in the array reserves 3.
                adLoader.getBridgePool().reserve(Math.min(list, adRequest.config.params.adCount));
                List<ListenableFuture<NativeAd>> ads = new ArrayList(adRequest.config.params.adCount);
                // The list always has adCount entries, and slots past the array's end get an
                // immediate no-fill. With 5 requested and 3 parsed, entries 3 and 4 are no-fills.
                for (int i2 = 0; i2 < adRequest.config.params.adCount; i2++) {
                    if (i2 < list) {
                        ads.add(loadSingleAd(adRequest, adResponse, array.getJSONObject(i2)));
                    } else {
                        ads.add(Futures.immediateFuture(new NoFillAd(3)));
                    }
                }
                return Futures.immediateFuture((Object) ads);
            }
            // With an ad count of 0 or 1, only the first element is used, even if the array holds
            // more.
            ListenableFuture<NativeAd> adFuture = loadSingleAd(adRequest, adResponse, array.getJSONObject(0));
            ListenableFuture adList = Futures.transform(adFuture, NativeAdParser.INSTANCE,scheduler);
            return adList;
        }, scheduler);
    }

    private final ListenableFuture<NativeAd> loadSingleAd(AdRequestParcel adRequest, AdResponse adResponse, JSONObject json) {
        // Each ad takes its own bridge from the pool, started alongside the single-ad build. Both
        // are combined through Futures.allOf before the overlay is assembled.
        ListenableFuture<JsRequestBridge> bridge = adLoader.getBridgePool().acquire();
        ListenableFuture<NativeAdResponse> singleAdResponse = singleAdLoader.build(adRequest, adResponse, json);

        return Futures.allOf(bridge, singleAdResponse).submit(() -> {
            NativeAdResponse singleResponse = singleAdResponse.get();
            JsRequestBridge bridgeResult = bridge.get();

            NativeAdOverlay nativeOverlay = adLoader.create(new AdRequestInfo(adRequest, adResponse, null), new NativeAdRequest(singleResponse), new NativeAdJson(json, bridgeResult));
            nativeOverlay.getLoadListener().onLoaded();
            nativeOverlay.getBridgeHolder().setBridge(bridgeResult);
            nativeOverlay.getContentHolder().setContent(singleResponse.getContent());
            return nativeOverlay.getResult();
        }, scheduler);
    }
}
