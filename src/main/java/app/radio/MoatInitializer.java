package app.radio;

import android.app.Application;
import android.content.Context;

import com.moat.analytics.mobile.sma.MoatAnalytics;
import com.moat.analytics.mobile.sma.MoatOptions;

/**
 * Entry point that initializes the SOMA stack together with Moat analytics tracking.
 * It is meant to be called once during app start, before any ad management is done.
 */
public class MoatInitializer {

    private static boolean initialized;
    private static String packageName;


    /**
     * Only the first successful call has any effect. Calls made after initialized is set return at
     * once, and a call with a null application is logged and returns without setting it, so it can
     * be retried.
     */
    public static void init(Application application, MoatInitConfig moatInitConfig) {
        if (initialized) {
            return;
        }
        if (null == application) {
            DebugLogger.log(new LogMessage("SOMA", "Application passed to SOMA.init() must not be null!", 1, LogType.ERROR));
            return;
        }

        MoatOptions options = new MoatOptions();

        final Context applicationContext = application.getApplicationContext();

        // Ad id collection is turned off when privacy mode is 1, or when the device reports that
        // no ad id is available.
        options.disableAdIdCollection = (moatInitConfig.getPrivacyMode() == 1
                                                || !DeviceCapabilities.isAdIdAvailable(applicationContext));
        // Location services follow the same rule, using location availability instead.
        options.disableLocationServices = (moatInitConfig.getPrivacyMode() == 1
                                                   || !DeviceCapabilities.isLocationAvailable(applicationContext));

        // Tracking must be started before native display tracking is prepared.
        MoatAnalytics.getInstance().start(options, application);
        MoatAnalytics.getInstance().prepareNativeDisplayTracking("YOUR_MOAT_PARTNER_CODE");

        // Stored before the flag is set, so once isInitialized returns true, getPackageName has a
        // value.
        packageName = application.getPackageName();
        initialized = true;
    }

    /**
     * Checks if the SOMA Sdk is already initialized.
     *
     * @return Returns <b>true</b> if initialized, otherwise <b>false</b>
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns the package name of the app, as stored during initialization.
     *
     * @return Returns the package name of the app.
     */
    public static String getPackageName() {
        // Returns null until init has completed.
        return packageName;
    }

}
