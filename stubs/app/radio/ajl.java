package app.radio;

import android.util.Log;

/**
 * Stands in for the obfuscated ads-SDK logger.
 */
public class ajl
{
    public static void d(String message, Throwable t)
    {
        Log.w("AdSdk", message, t);
    }
}
