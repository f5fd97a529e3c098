/*
 * One type that both parses from and serializes to JSONObject.
 */
package app.radio;

public interface JsonConverter<T> extends JsonParser3<T>, JsonSerializer<T> {
}
