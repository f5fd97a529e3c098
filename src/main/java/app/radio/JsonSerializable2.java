package app.radio;

import android.util.JsonWriter;

import java.io.IOException;

/**
 * This interface defines an object that is capable of serializing
 * itself as JSON.
 */
interface JsonSerializable2 {
  /**
   * Writes this object as JSON into the given writer.
   */
  public void writeJson(JsonWriter writer) throws IOException;
}
