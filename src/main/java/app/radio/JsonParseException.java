/*
 * A JSON exception raised for malformed JSON input text.
 */
package app.radio;

public class JsonParseException extends JsonException {
    public JsonParseException(String message) {
        super(message);
    }
}
