/*
 * Writes a JSON structure to an output; closing it ends the output without a checked exception.
 */
package app.radio;

import java.io.Closeable;

public interface JsonGenerator extends Closeable {

    void write(JsonStructure value);

    @Override
    void close();
}
