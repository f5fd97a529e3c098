/*
 * Gives one engine to a sequence of calls and listener changes. The engine is requested from the
 * pool once, lazily, into engineFuture. Each listener change replaces engineFuture with a future
 * that completes after that change, so later calls and changes run in the order they were made.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public final class JsChannel {
    private SettableFuture<JsEventBridge> engineFuture;
    private JsEnginePool pool;

    JsChannel(JsEnginePool pool) {
        this.pool = pool;
    }

    private final synchronized void ensureEngine() {
        if (this.engineFuture == null) {
            this.engineFuture = new SettableFuture<>();
            SettableFuture engineFuture = this.engineFuture;
            this.pool.acquire(null).whenReady(engine -> engineFuture.set(engine), new EngineUnavailableCallback(engineFuture));
        }
    }

    public final synchronized DeferredJsRequest createCall(String functionName, JsonSerializer argsConverter, JsonParser3 responseConverter) {
        ensureEngine();
        return new DeferredJsRequest<>(this.engineFuture, functionName, argsConverter, responseConverter);
    }

    public final synchronized void addListener(String type, EventHandler<? super JsEventBridge> eventHandler) {
        ensureEngine();
        // Reassigning the field chains the registration, so any createCall made after this waits
        // until the handler is on the bridge.
        this.engineFuture = (SettableFuture) Futures.transformAsync(this.engineFuture, new AddListenerFunction(type, eventHandler), MoreExecutors.SAME_THREAD_EXECUTOR);
    }

    public final synchronized void removeListener(String type, EventHandler<? super JsEventBridge> eventHandler) {
        // Does not call ensureEngine, so it expects engineFuture to be set already by createCall
        // or addListener.
        this.engineFuture = (SettableFuture) Futures.transform(this.engineFuture, new RemoveListenerFunction(type, eventHandler), MoreExecutors.SAME_THREAD_EXECUTOR);
    }
}
