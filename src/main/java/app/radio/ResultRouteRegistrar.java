/*
 * Engine callback that unregisters the shared result handler from the /result route.
 */
package app.radio;

final class ResultRouteRegistrar implements ResultCallback {
    ResultRouteRegistrar() {
    }

    @Override
    public final void onResult(Object ref) {
        ((EngineRef) ref).unregisterHandler("/result", JsHandlers.RESULT_HANDLER);
    }
}
