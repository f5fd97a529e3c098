package app.radio;

import android.content.Context;

/**
 * Stands in for the ads SDK's callback run when an overlay is ready to show.
 */
public interface OverlayReadyCallback
{
    void onOverlayReady(boolean startMuted, Context context);
}
