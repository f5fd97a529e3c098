package app.radio;

/**
 * Stands in for the ads SDK's overlay callback holder (callback and optional web view).
 */
public class OverlayCallbackWrapper
{
    public final OverlayReadyCallback callback;
    public final AdWebView webView;

    public OverlayCallbackWrapper(OverlayReadyCallback callback)
    {
        this(callback, null);
    }

    public OverlayCallbackWrapper(OverlayReadyCallback callback, AdWebView webView)
    {
        this.callback = callback;
        this.webView = webView;
    }
}
