/*
 * Passes ad shown and hidden events to a delegate callback, then pauses or resumes ads on a web
 * view. Clicks and failures are dropped.
 */
package app.radio;

final class ForwardingCallback implements AdCallback {
    private AdWebView sink;
    private AdCallback delegate;

    public ForwardingCallback(AdWebView view, AdCallback cb) {
        sink = view;
        delegate = cb;
    }

    @Override
    public final void onAdShown() {
        delegate.onAdShown();
        sink.pauseAds();
    }

    @Override
    public final void onAdHidden() {
        delegate.onAdHidden();
        sink.resumeAds();
    }

    /**
     * This event is not passed on to the delegate.
     */
    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdFailed() {
    }
}
