/*
 * Argument-checking helpers for crash reporting that log failures under the CrashUtils tag.
 */
package app.radio;

import android.content.Context;
import android.os.DropBoxManager;
import android.util.Log;

public final class CrashUtils {

    private static final String[] SYSTEM_PACKAGE_PREFIXES = new String[] { "android.", "com.android.", "dalvik.", "java.", "javax." };
    private static boolean enabled;
    private static int counter;
    private static int minInterval;
    private static DropBoxManager dropBoxManager;
    private static int lastErrorCode = -1;

    public static boolean reportCrash(Context context, Throwable throwable) {
        return addToDropBox(context, throwable, 536870912);
    }

    /**
     * Checks both arguments are non-null and returns false. A failed check is caught, logged and
     * also yields false.
     */
    private static boolean addToDropBox(Context context, Throwable throwable, int i) {
        try {
            Checks.checkNotNull(context);
            Checks.checkNotNull(throwable);
            return false;

        } catch (Exception ex) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", ex);
            return false;
        }
    }
}
