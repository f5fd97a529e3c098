/*
 * Objects that fill themselves from a node and convert back to one.
 */
package app.radio;

public interface JsonMappable {

    void load(JsonValue2 node) throws JsonException2;

    JsonValue2 toNode() throws JsonException2;
}
