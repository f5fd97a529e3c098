/*
 * Engine callback that registers the shared log and result handlers on the /log and /result
 * routes.
 */
package app.radio;

final class RouteRegistrar implements ResultCallback {
    RouteRegistrar() {
    }

    @Override
    public final void onResult(Object ref) {
        EngineRef engineRef = (EngineRef) ref;
        engineRef.registerHandler("/log", JsHandlers.LOG_HANDLER);
        engineRef.registerHandler("/result", JsHandlers.RESULT_HANDLER);
    }
}
