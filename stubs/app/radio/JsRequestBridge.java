package app.radio;

import org.json.JSONObject;

/**
 * Stands in for the ads SDK's JS bridge that calls a named JS function with JSON arguments.
 */
public interface JsRequestBridge
{
    ListenableFuture<JSONObject> invoke(String functionName, JSONObject arguments);
}
