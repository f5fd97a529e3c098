/*
 * Marks the JSON values that are containers: arrays and objects.
 */
package app.radio;

public interface JsonStructure extends JsonValue {
}
