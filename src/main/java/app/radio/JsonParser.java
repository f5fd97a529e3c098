/*
 * Reads one JSON structure, object or array from its source; close throws no checked exception.
 */
package app.radio;

import java.io.Closeable;

public interface JsonParser extends Closeable {

     JsonStructure read();

     JsonObject readObject();

     JsonArray readArray();

     @Override
     void close();
}
