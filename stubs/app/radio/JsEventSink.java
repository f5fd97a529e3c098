package app.radio;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stands in for the ads SDK's JS engine sink: run a JS snippet, or emit an event with arguments.
 */
public interface JsEventSink
{
    void dispatchJs(String script);

    void emitString(String eventName, String arguments);

    void emitMap(String eventName, Map data);

    void emitJsonObject(String eventName, JSONObject data);

    void emitJsonPayload(String eventName, JSONObject data);
}
