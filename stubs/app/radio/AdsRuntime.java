package app.radio;

import android.util.Log;

/**
 * Stands in for the obfuscated ads-SDK runtime component (ServiceLocator2.getRuntime): it keeps
 * the app settings (their JSON is handed over but not kept) and logs errors and warnings reported
 * to it.
 */
public class AdsRuntime
{
    private static final String TAG = "AdSdk";

    private final AppSettings appSettings = new AppSettings();

    public AppSettings getAppSettings()
    {
        return appSettings;
    }

    public void logError(Throwable throwable, String tag)
    {
        Log.e(TAG, tag, throwable);
    }

    public void logWarning(Throwable throwable, String tag)
    {
        Log.w(TAG, tag, throwable);
    }

    public static class AppSettings
    {
        public void storeJson(String json)
        {
        }
    }
}
