package app.radio;

import org.json.JSONObject;

/**
 * Stands in for the ads SDK's native ad JSON paired with the JS bridge it was read with.
 */
public class NativeAdJson
{
    public final JSONObject json;
    public final JsRequestBridge bridge;

    public NativeAdJson(JSONObject json, JsRequestBridge bridge)
    {
        this.json = json;
        this.bridge = bridge;
    }
}
