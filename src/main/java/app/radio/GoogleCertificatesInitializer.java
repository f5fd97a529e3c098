/*
 * Records the application context once. Later calls log a warning and keep the first context, and
 * a null context leaves it unset.
 */
package app.radio;

import android.content.Context;
import android.util.Log;

import javax.annotation.CheckReturnValue;

@CheckReturnValue
final class GoogleCertificatesInitializer {

    private static final Object lock = new Object();
    private static Context appContext;

    static synchronized void initialize(Context context) {
        if (appContext == null) {
            if (context != null) appContext = context.getApplicationContext();
        } else
            Log.w("GoogleCertificates", "GoogleCertificates has been initialized already");
    }

}
