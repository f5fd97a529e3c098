package app.radio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stands in for the ad SDK's device capability checks. There is no advertising-id service here;
 * location counts when the app holds a location permission.
 */
public class DeviceCapabilities
{
    public static boolean isAdIdAvailable(Context context)
    {
        return false;
    }

    public static boolean isLocationAvailable(Context context)
    {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
