package app.radio;

/**
 * Stands in for the ads SDK's native ad overlay: load listener, bridge and content holders, and
 * the resulting ad.
 */
public interface NativeAdOverlay
{
    LoadListener getLoadListener();

    BridgeHolder getBridgeHolder();

    ContentHolder getContentHolder();

    NativeAd getResult();

    interface LoadListener
    {
        void onLoaded();
    }

    interface BridgeHolder
    {
        void setBridge(JsRequestBridge bridge);
    }

    interface ContentHolder
    {
        void setContent(NativeAdContent content);
    }
}
