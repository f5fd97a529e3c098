package app.radio;

/**
 * Stands in for the ads SDK's overlay lifecycle listener.
 */
public interface WebViewLifecycleListener
{
    void onOverlayDismissed();
}
