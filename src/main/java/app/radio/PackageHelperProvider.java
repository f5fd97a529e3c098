/*
 * Lazily creates one process-wide PackageHelper. The first caller's context, or its application
 * context when there is one, serves every later call; creation is synchronized.
 */
package app.radio;

import android.content.Context;

public class PackageHelperProvider {

    private static PackageHelperProvider instance = new PackageHelperProvider();
    private PackageHelper helper = null;

    private final synchronized PackageHelper getHelper(Context context) {
        if (this.helper == null) {
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.helper = new PackageHelper(appContext);
        }
        return this.helper;
    }

    public static PackageHelper get(Context context) {
        return instance.getHelper(context);
    }

}
