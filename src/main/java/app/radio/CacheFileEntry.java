/*
 * Gives read access to a cache entry's content as a stream, together with its extension.
 */
package app.radio;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface CacheFileEntry {
    InputStream openStream() throws FileNotFoundException;

    String getExtension();
}
