/*
 * Wraps a JsEventBridge and records every handler added through it, so that removeAllEventHandlers
 * can later unregister just those from the delegate. Add and remove forward to the delegate first
 * and then update the record. Dispatch and the emit methods pass straight through, and the
 * emitters receive this wrapper rather than the delegate.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

@ThreadSafe
public final class EventHandlerRegistry implements JsEventSink, ClearableJsEventBridge {
    private final JsEventBridge delegate;
    /**
     * Pairs are SimpleEntry objects, which compare by key and value, so adding the same type and
     * handler twice keeps one record while the delegate still receives both adds.
     */
    private final HashSet<AbstractMap.SimpleEntry<String, EventHandler<? super JsEventBridge>>> handlers;

    public EventHandlerRegistry(JsEventBridge delegate) {
        this.delegate = delegate;
        this.handlers = new HashSet<>();
    }

    @Override
    public final void dispatchJs(String functionName) {
        this.delegate.dispatchJs(functionName);
    }

    @Override
    public final void addEventHandler(String eventType, EventHandler<? super JsEventBridge> handler) {
        this.delegate.addEventHandler(eventType, handler);
        this.handlers.add(new AbstractMap.SimpleEntry<>(eventType, handler));
    }

    @Override
    public final void removeEventHandler(String eventType, EventHandler<? super JsEventBridge> handler) {
        this.delegate.removeEventHandler(eventType, handler);
        // Removal matches a fresh entry with an equal type and handler; removing a pair that was
        // never added changes nothing here.
        this.handlers.remove(new AbstractMap.SimpleEntry<>(eventType, handler));
    }

    @Override
    public final void removeAllEventHandlers() {
        for (AbstractMap.SimpleEntry<String, EventHandler<? super JsEventBridge>> entry : this.handlers) {
            String handlerName = String.valueOf(((EventHandler) entry.getValue()).toString());
            AdLog.debug(handlerName.length() != 0 ? "Unregistering eventhandler: ".concat(handlerName) : new String("Unregistering eventhandler: "));
            this.delegate.removeEventHandler((String) entry.getKey(), (EventHandler) entry.getValue());
        }
        // The set is cleared after the loop, because removing from it while iterating would throw
        // ConcurrentModificationException.
        this.handlers.clear();
    }

    @Override
    public final void emitString(String eventName, String arguments) {
        JsEventEmitter.emit(this, eventName, arguments);
    }

    @Override
    public final void emitMap(String eventName, Map data) {
        JsEventEmitter.emit(this, eventName, data);
    }

    @Override
    public final void emitJsonObject(String eventName, JSONObject data) {
        JsEventEmitter.emitObject(this, eventName, data);
    }

    @Override
    public final void emitJsonPayload(String eventName, JSONObject data) {
        JsEventEmitter.emitPayload(this, eventName, data);
    }
}
