/*
 * Creates a JSON parser for a reader through the default provider.
 */
package app.radio;

import java.io.Reader;

public class JsonParserFactory {
    public static JsonParser createParser(Reader reader) {
        return JsonProviderBase.getDefault().createParser(reader);
    }
}
