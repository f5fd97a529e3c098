package app.radio;

import android.os.Build;

/**
 * Stands in for the Play services platform-version helper.
 */
public class SdkVersions {
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
