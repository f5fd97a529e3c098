package app.radio;

/**
 * Stands in for the ads SDK's JS call that waits for its engine future before it runs.
 */
public class DeferredJsRequest<I, O>
{
    public DeferredJsRequest(SettableFuture<JsEventBridge> engineFuture, String functionName, JsonSerializer<I> serializer, JsonParser3<O> parser)
    {
    }
}
