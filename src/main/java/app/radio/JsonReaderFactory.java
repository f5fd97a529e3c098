package app.radio;

import java.io.Reader;

/**
 * Creates parsers that share one buffer pool.
 */
public class JsonReaderFactory extends JsonProviderBase {

    /**
     * One pool per factory, shared by every parser it creates.
     */
    private final BufferPool pool = new CharBufferPool();

    @Override
    public JsonParser createParser(Reader reader) {
        return new JsonStreamReader(reader, pool);
    }

}
