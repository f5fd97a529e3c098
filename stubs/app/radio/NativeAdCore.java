package app.radio;

/**
 * Stands in for the ads SDK's native ad core: its pool of JS bridges and its overlay factory.
 */
public interface NativeAdCore
{
    BridgePool getBridgePool();

    NativeAdOverlay create(AdRequestInfo requestInfo, NativeAdRequest request, NativeAdJson json);

    interface BridgePool
    {
        ListenableFuture<JsRequestBridge> acquire();

        void release(ListenableFuture<JsRequestBridge> bridge);

        void reserve(int count);
    }
}
