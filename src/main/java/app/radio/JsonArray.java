/*
 * A JSON array viewed as a list of values, with typed object access by index.
 */
package app.radio;

import java.util.List;

public interface JsonArray extends List<JsonValue>, JsonStructure {
     JsonObject getObject(int index);
}
