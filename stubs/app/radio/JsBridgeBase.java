package app.radio;

/**
 * Stands in for the ads SDK's JS bridge base interface.
 */
public interface JsBridgeBase extends JsEventSink
{
}
