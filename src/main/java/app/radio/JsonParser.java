package app.radio;

import java.io.Closeable;

/**
 * Reads one JSON structure; close releases the reader.
 */
public interface JsonParser extends Closeable {

     JsonStructure getValue();

     JsonObject getObject();

     JsonArray getArray();

     @Override
     void close();
}
