package app.radio;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

/**
 * Stands in for the ads SDK's overlay activity launcher. There is no overlay activity: nothing is
 * started.
 */
public class ActivityLauncher
{
    public static void launch(Context context, AdOverlayInfoParcel info, boolean newTask)
    {
    }
}
