/*
 * Reports whether the calling thread is the main thread by comparing Loopers. A thread without a
 * Looper gives false.
 */
package app.radio;

import android.os.Looper;

public final class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
