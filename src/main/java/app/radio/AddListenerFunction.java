/*
 * Async step in a JsChannel future chain: it registers one event handler on the incoming bridge
 * and passes that same bridge on as an already completed future.
 */
package app.radio;

final class AddListenerFunction implements AsyncFunction {
    private final String eventName;
    private final EventHandler handler;

    @Override
    public final ListenableFuture applyAsync(Object input) {
        String name = this.eventName;
        EventHandler eventHandler = this.handler;
        JsEventBridge jsEventBridge = (JsEventBridge) input;
        jsEventBridge.addEventHandler(name, eventHandler);
        return Futures.immediateFuture(jsEventBridge);
    }

    AddListenerFunction(String name, EventHandler eventHandler) {
        this.eventName = name;
        this.handler = eventHandler;
    }
}
