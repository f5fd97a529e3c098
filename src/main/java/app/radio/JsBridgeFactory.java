/*
 * Owns one JsEnginePool, built from a context, a version and a script URL, and hands out channels
 * and request functions that share that pool. The two static route callbacks are shared by every
 * factory: RouteRegistrar adds the /log and /result handlers to an engine reference, and
 * ResultRouteRegistrar removes /result.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.content.Context;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@ThreadSafe
public final class JsBridgeFactory {
    private static final ResultCallback<EngineRef> SETUP_CALLBACK;
    private static final ResultCallback<EngineRef> TEARDOWN_CALLBACK;
    private final JsEnginePool pool;

    static {
        SETUP_CALLBACK = new RouteRegistrar();
        TEARDOWN_CALLBACK = new ResultRouteRegistrar();
    }

    public JsBridgeFactory(Context context, VersionInfoParcel versionInfo, String url) {
        this.pool = new JsEnginePool(context, versionInfo, url, SETUP_CALLBACK, TEARDOWN_CALLBACK);
    }

    public final JsChannel createChannel() {
        return new JsChannel(this.pool);
    }

    public final <I, O> JsRequestFunction<I, O> createFunction(String functionName, JsonSerializer<I> requestConverter, JsonParser3<O> jsonParser3) {
        return new JsRequestHandler<>(this.pool, functionName, requestConverter, jsonParser3);
    }
}
