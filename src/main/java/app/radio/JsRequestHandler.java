/*
 * Turns a typed input into one JavaScript call and returns a future for its typed output. invoke
 * leases an engine from the pool, and when the lease is ready InvokeCallback calls invokeJs.
 * invokeJs registers a JsResponseListener under a fresh id and emits the request. That listener
 * then parses the reply with parser and releases the lease.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.json.JSONObject;

@ParametersAreNonnullByDefault
@ThreadSafe
public final class JsRequestHandler<I, O> implements JsRequestFunction<I, O> {
    private final JsEnginePool pool;
    private final String functionName;
    private final JsonSerializer<I> serializer;
    /**
     * Package-visible so that JsResponseListener can parse the response with it.
     */
    final JsonParser3<O> parser;

    JsRequestHandler(JsEnginePool pool, String functionName, JsonSerializer<I> requestConverter, JsonParser3<O> jsonParser3) {
        this.pool = pool;
        this.functionName = functionName;
        this.serializer = requestConverter;
        this.parser = jsonParser3;
    }

    @Override
    public final ListenableFuture<O> applyAsync(@Nullable I input) {
        return invoke(input);
    }

    @Override
    public final ListenableFuture<O> invoke(I input) {
        SettableFuture<O> result = new SettableFuture<>();
        EngineLease lease = this.pool.acquire(null);
        lease.whenReady(new InvokeCallback(this, lease, input, result), new InvokeFailureCallback(this, result, lease));
        return result;
    }

    final void invokeJs(EngineLease lease, JsEventBridge engine, I input, SettableFuture<O> result) {
        try {
            ServiceLocator2.getUrlPinger();
            String requestId = DeviceUtils.generateId();
            // The listener is registered before the message is emitted, so a reply for this id
            // already has a handler when it comes back.
            JsHandlers.RESULT_HANDLER.register(requestId, new JsResponseListener(this, lease, result));
            JSONObject requestMessage = new JSONObject();
            // The message has the shape {"id": requestId, "args": serialized input} and is sent
            // under the function name.
            requestMessage.put("id", requestId);
            requestMessage.put("args", this.serializer.toJson(input));
            engine.emitJsonPayload(this.functionName, requestMessage);
        } catch (Exception e) {
            // On any failure, the finally block releases the lease even if setting the exception
            // throws.
            try {
                result.setException(e);
                AdLog.warning("Unable to invokeJavascript", e);
            } finally {
                lease.release();
            }
        }
    }
}
