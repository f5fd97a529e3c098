/*
 * A JSON object as a map from names to values, with typed getters that return nested arrays,
 * objects, strings and numbers.
 */
package app.radio;

import java.util.Map;

public interface JsonObject extends Map<String, JsonValue>, JsonStructure {
     JsonArray getArray(String name);

     JsonObject getObject(String name);

     String getString(String name);

     int getInt(String name);

     long getLong(String name);
}
