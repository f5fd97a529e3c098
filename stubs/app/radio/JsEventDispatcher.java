package app.radio;

/**
 * Stands in for the ads SDK's JS event dispatcher marker interface.
 */
public interface JsEventDispatcher
{
}
