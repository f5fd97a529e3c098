package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@ThreadSafe
public interface JsRequestFunction<I, O> extends AsyncFunction<I, O> {
    ListenableFuture<O> invoke(I i);
}
