package app.radio;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stands in for the ads SDK's JS event helpers: each event becomes one call of the page's message
 * receiver, run through the sink.
 */
public class JsEventEmitter
{
    public static void emit(JsEventSink sink, String eventName, String arguments)
    {
        sink.dispatchJs("receiveMessage(" + JSONObject.quote(eventName) + "," + arguments + ");");
    }

    public static void emit(JsEventSink sink, String eventName, Map data)
    {
        emit(sink, eventName, new JSONObject(data).toString());
    }

    public static void emitObject(JsEventSink sink, String eventName, JSONObject data)
    {
        emit(sink, eventName, data.toString());
    }

    public static void emitPayload(JsEventSink sink, String eventName, JSONObject data)
    {
        emit(sink, eventName, data.toString());
    }
}
