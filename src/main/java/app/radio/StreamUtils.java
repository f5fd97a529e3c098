/*
 * Copies one stream into the other in 1024-byte chunks until read returns -1. Then it flushes and
 * closes the output and then the input, so neither can be used afterward.
 */
package app.radio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
  public static void copyStream(InputStream input, OutputStream output) throws IOException  {
    final int BUFFER_SIZE = 1024;
    byte[] buffer = new byte[BUFFER_SIZE];
    while (true) {
      int count = input.read(buffer);
      if (count == -1)
        break;
      output.write(buffer, 0, count);
    }
    output.flush();
    output.close();
    input.close();
  }
}
