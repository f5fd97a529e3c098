/*
 * An unchecked base exception for JSON errors, with or without a cause.
 */
package app.radio;

public class JsonException extends RuntimeException {
    public JsonException(String message) {
        super(message);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
