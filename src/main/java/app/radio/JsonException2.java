/*
 * Checked exception for parse and conversion errors, built from a message, a cause, or both.
 */
package app.radio;

public class JsonException2 extends Exception {

    public JsonException2(String message) {
        super(message);
    }

    public JsonException2(Exception cause) {
        super(cause);
    }

    public JsonException2(String message, Throwable cause) {
        super(message, cause);
    }
}
