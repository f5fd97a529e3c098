package app.radio;

import java.util.concurrent.Executor;

/**
 * Stands in for the ads SDK's overlay (full-screen ad) manager.
 */
public interface OverlayManager
{
    Object getOverlayController();

    EventRegistry getEventRegistry();

    ViewBinder getViewBinder();

    Object getResult();

    Object getAdListener();

    interface EventRegistry
    {
        void addListener(Object listener, Executor executor);
    }

    interface ViewBinder
    {
        void bind(AdWebView webView, boolean visible);
    }
}
