/*
 * Holds what an ad manager needs: an application context, a lock object, a cache, and a
 * configuration that falls back to a default when none is given.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.content.Context;

@ThreadSafe
public final class AdManagerImpl implements RewardMarker
{
    private final Context appContext;
    private final Object lock;
    private final AdConfig delegate;
    private final AdCache cache;

    public AdManagerImpl(Context contextThemeWrapper, AdConfig config)
    {
        this.lock = new Object();
        this.cache = new AdCache(null);
        this.delegate = config == null
            ? new DefaultAdConfig()
            : config;
        // Keeps the application context rather than the context passed in, so the caller's context
        // is not retained.
        this.appContext = contextThemeWrapper.getApplicationContext();
    }
}
