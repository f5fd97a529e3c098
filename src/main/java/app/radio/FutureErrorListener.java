/*
 * Routes a request error into a SettableFuture, failing it with the RequestError as the exception.
 */
package app.radio;

final class FutureErrorListener implements ErrorListener {
    private final SettableFuture future;

    FutureErrorListener(SettableFuture future) {
        this.future = future;
    }

    @Override
    public final void onErrorResponse(RequestError requestError) {
        this.future.setException(requestError);
    }
}
