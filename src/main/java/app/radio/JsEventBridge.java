/*
 * A JS bridge that also lets handlers be added and removed per event type.
 */
package app.radio;

public interface JsEventBridge extends JsBridgeBase, JsEventDispatcher {
    void addEventHandler(String eventType, EventHandler<? super JsEventBridge> eventHandler);

    void removeEventHandler(String eventType, EventHandler<? super JsEventBridge> eventHandler);
}
