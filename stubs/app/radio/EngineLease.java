package app.radio;

/**
 * Stands in for the ads SDK's lease of a pooled JS engine. The pool has no engine here, so a
 * lease is never ready: whenReady runs the failure action.
 */
public class EngineLease
{
    public void whenReady(ValueConsumer<JsEventBridge> onReady, Action onFailure)
    {
        onFailure.perform();
    }

    public void release()
    {
    }
}
