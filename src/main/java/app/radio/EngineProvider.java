/*
 * Lazily builds and caches two JsBridgeFactory instances, a primary and a fallback, each from the
 * URL that ConfigStore holds under its own key. Each getter creates its factory on the first call
 * and returns that same object afterwards. Separate locks let one factory be built without
 * blocking the other. Once a factory exists, the context and version passed on later calls are
 * ignored.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.content.Context;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@ThreadSafe
public final class EngineProvider {
    private final Object applicationLock = new Object();
    private final Object engineLock = new Object();
    private JsBridgeFactory fallbackEngine;
    private JsBridgeFactory primaryEngine;

    private static Context getAppContext(Context context) {
        Context appContext = context.getApplicationContext();
        // Prefers the application context; if getApplicationContext returns null, the passed
        // context is used instead.
        return appContext == null ? context : appContext;
    }

    public final JsBridgeFactory getEngine(Context context, VersionInfoParcel version) {
        JsBridgeFactory jsBridgeFactory;
        synchronized (this.engineLock) {
            if (this.primaryEngine == null) {
                Context appContext = getAppContext(context);
                ConfigKey<String> primary = EngineKeys.PRIMARY;
                this.primaryEngine = new JsBridgeFactory(appContext, version, ConfigStore.instance().get(primary));
            }
            jsBridgeFactory = this.primaryEngine;
        }
        return jsBridgeFactory;
    }

    public final JsBridgeFactory getFallbackEngine(Context context, VersionInfoParcel version) {
        JsBridgeFactory jsBridgeFactory;
        synchronized (this.applicationLock) {
            if (this.fallbackEngine == null) {
                Context appContext = getAppContext(context);
                ConfigKey<String> fallback = EngineKeys.FALLBACK;
                this.fallbackEngine = new JsBridgeFactory(appContext, version, ConfigStore.instance().get(fallback));
            }
            jsBridgeFactory = this.fallbackEngine;
        }
        return jsBridgeFactory;
    }
}
