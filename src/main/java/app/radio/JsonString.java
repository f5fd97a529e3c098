/*
 * A JSON string value with access to its text.
 */
package app.radio;

public interface JsonString extends JsonValue {
     String getString();
}
