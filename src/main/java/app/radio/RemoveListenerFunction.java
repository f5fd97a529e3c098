/*
 * Synchronous step in a JsChannel future chain: it unregisters one event handler from the incoming
 * bridge and returns that same bridge, so later steps keep using it.
 */
package app.radio;

final class RemoveListenerFunction implements Transformer {
    private final String eventName;
    private final EventHandler handler;

    @Override
    public final Object transform(Object input) {
        String name = this.eventName;
        EventHandler eventHandler = this.handler;
        JsEventBridge jsEventBridge = (JsEventBridge) input;
        jsEventBridge.removeEventHandler(name, eventHandler);
        return jsEventBridge;
    }

    RemoveListenerFunction(String name, EventHandler eventHandler) {
        this.eventName = name;
        this.handler = eventHandler;
    }
}
