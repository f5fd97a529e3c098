package app.radio;

import android.util.JsonWriter;

import java.io.IOException;

/**
 * An object that can write itself as JSON.
 */
public interface JsonSerializable {

  /** Write this {@code JsonSerializable} object to the {@code JsonWriter}. */
  public void writeTo(JsonWriter writer) throws IOException;
}
