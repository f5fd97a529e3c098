/*
 * Passes JSONObject values through unchanged in both directions; toJson throws ClassCastException
 * for any other non-null type.
 */
package app.radio;

import org.json.JSONObject;

final class JsonIdentityConverter implements JsonParser3, JsonSerializer {
    JsonIdentityConverter() {
    }

    @Override
    public final JSONObject toJson(Object value) {
        return (JSONObject) value;
    }

    @Override
    public final Object fromJson(JSONObject json) {
        return json;
    }
}
