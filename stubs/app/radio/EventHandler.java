package app.radio;

/**
 * Stands in for the ads SDK's JS event handler type, registered on a JsEventBridge.
 */
public interface EventHandler<T>
{
}
