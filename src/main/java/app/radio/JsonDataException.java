/*
 * A JSON exception that also records the Token it concerns.
 */
package app.radio;

public class JsonDataException extends JsonException {
    private final Token token;

    public JsonDataException(String message, Token token) {
        super(message);
        this.token = token;
    }
}
