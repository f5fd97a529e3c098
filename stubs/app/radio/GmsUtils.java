package app.radio;

import android.content.Context;

/**
 * Stands in for the Play services availability check. Play services are not on this device, so no
 * version is available.
 */
public class GmsUtils {
    public static boolean isAvailable(Context context, int minVersion) {
        return false;
    }
}
