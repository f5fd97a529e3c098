package app.radio;

import android.util.JsonWriter;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Stands in for the ads SDK's ad response: its content (markup, base URL, native JSON), config,
 * mediation parameters and display flags.
 */
public class AdResponse
{
    public AdContent adContent;
    public Object adConfig;
    public JSONObject serverParams;
    public Object adapterData;
    public boolean startMuted;
    public boolean notifyOnLoad;
    public int orientation;
    public String overlayUrl;

    public static class AdContent implements JsonSerializable
    {
        public String markup;
        public String baseUrl;
        public JSONObject nativeJson;

        @Override
        public void writeTo(JsonWriter writer) throws IOException
        {
            writer.beginObject();
            writer.name("markup").value(markup);
            writer.name("base_url").value(baseUrl);
            writer.name("native_json").value(nativeJson == null ? null : nativeJson.toString());
            writer.endObject();
        }
    }
}
