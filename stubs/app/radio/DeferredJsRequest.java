package app.radio;

/**
 * Stands in for the ads SDK's JS call that waits for its engine future before it runs.
 */
public class DeferredJsRequest<I, O>
{
    private final SettableFuture<JsEventBridge> engineFuture;
    private final String functionName;
    private final JsonSerializer<I> serializer;
    private final JsonParser3<O> parser;

    public DeferredJsRequest(SettableFuture<JsEventBridge> engineFuture, String functionName, JsonSerializer<I> serializer, JsonParser3<O> parser)
    {
        this.engineFuture = engineFuture;
        this.functionName = functionName;
        this.serializer = serializer;
        this.parser = parser;
    }
}
