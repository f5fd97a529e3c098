/*
 * Success action for an engine lease: once the lease yields a bridge, it hands that bridge back to
 * the originating JsRequestHandler with the lease, input and result future, so invokeJs can send
 * the call.
 */
package app.radio;

final class InvokeCallback implements ValueConsumer {
    private final JsRequestHandler request;
    private final EngineLease lease;
    private final Object input;
    private final SettableFuture future;

    @Override
    public final void accept(Object ref) {
        JsEventBridge bridge = (JsEventBridge) ref;
        request.invokeJs(lease, bridge, input, future);
    }

    InvokeCallback(JsRequestHandler request, EngineLease lease, Object objectPayload, SettableFuture result) {
        this.request = request;
        this.lease = lease;
        this.input = objectPayload;
        this.future = result;
    }
}
