/*
 * Failure action for an engine lease: it fails the request's result future with a JsException,
 * then releases the lease it could not use.
 */
package app.radio;

final class InvokeFailureCallback implements Action {
    private final SettableFuture future;
    private final EngineLease lease;

    @Override
    public final void perform() {
        future.setException(new JsException("Unable to obtain a JavascriptEngine."));
        lease.release();
    }

    InvokeFailureCallback(JsRequestHandler jsRequestHandler, SettableFuture settableFuture, EngineLease engineLease) {
        this.future = settableFuture;
        this.lease = engineLease;
    }
}
