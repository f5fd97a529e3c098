/*
 * Future that is also a response listener: onResponse completes it with the delivered value.
 */
package app.radio;

final class ResponseFuture<T> extends SettableFuture<T> implements ResponseListener<T> {
    ResponseFuture() {
    }

    @Override
    public final void onResponse(T t) {
        super.set(t);
    }
}
