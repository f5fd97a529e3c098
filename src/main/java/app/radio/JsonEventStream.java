/*
 * A closeable stream of JSON parse events, from structure starts and ends to keys and values.
 */
package app.radio;

import java.io.Closeable;

public interface JsonEventStream extends Closeable {

     enum JsonEvent {
        START_ARRAY,
        START_OBJECT,
        KEY_NAME,
        VALUE_STRING,
        VALUE_NUMBER,
        VALUE_TRUE,
        VALUE_FALSE,
        VALUE_NULL,
        END_OBJECT,
        END_ARRAY
    }
}
