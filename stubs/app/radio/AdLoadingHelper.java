package app.radio;

/**
 * Stands in for the ads SDK's web view content loader. No ad content is loaded: the future fails.
 */
public class AdLoadingHelper
{
    public static ListenableFuture loadContent(AdWebView webView, String baseUrl, String markup)
    {
        return Futures.immediateFailedFuture(new IllegalStateException("No ad web view"));
    }
}
