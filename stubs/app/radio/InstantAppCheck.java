package app.radio;

import android.content.Context;

/**
 * Stands in for the Play services instant-app check: asks the package manager whether this app
 * runs as an instant app.
 */
public class InstantAppCheck {
    public static boolean isInstantApp(Context context) {
        return SdkVersions.isOreoOrLater() && context.getPackageManager().isInstantApp();
    }
}
