/*
 * When the overlay is dismissed, closes the web view's ad overlay if one is attached, and does
 * nothing if there is none.
 */
package app.radio;

final class WebViewCloseListener implements WebViewLifecycleListener {
    private final AdWebView webView;

    @Override
    public final void onOverlayDismissed() {
        AdWebView adWebView = webView;
        if (adWebView.getAdOverlay() != null) {
            adWebView.getAdOverlay().close();
        }
    }

    WebViewCloseListener(AdWebView webView) {
        this.webView = webView;
    }
}
