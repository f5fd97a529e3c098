package app.radio;

import android.view.View;

/**
 * Stands in for the ads SDK's ad web view interface.
 */
public interface AdWebView
{
    void setAdConfig(Object adConfig);

    View getView();

    void setShowing(boolean showing);

    void notifyLoaded();

    void onLoadFinished();

    void pauseAds();

    void resumeAds();

    AdOverlay getAdOverlay();

    interface AdOverlay
    {
        void close();
    }
}
