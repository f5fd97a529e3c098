/*
 * Converts a JSONObject into a value of type T.
 */
package app.radio;

import org.json.JSONObject;

public interface JsonParser3<T> {
    T fromJson(JSONObject json);
}
