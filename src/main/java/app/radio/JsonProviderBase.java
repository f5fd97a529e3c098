package app.radio;

import java.io.Reader;

/**
 * Hands out JSON parsers; getDefault is the one shared provider.
 */
public abstract class JsonProviderBase {
  private static JsonProviderBase instance;

  public static synchronized JsonProviderBase getDefault() {
    if (instance == null) {
      instance = new JsonReaderFactory();
    }
    return instance;
  }

  public abstract JsonParser createParser(Reader reader);
}
