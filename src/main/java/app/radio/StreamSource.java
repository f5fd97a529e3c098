/*
 * A ResultCallable that opens an InputStream and may fail with StreamException.
 */
package app.radio;

import java.io.InputStream;

public interface StreamSource extends ResultCallable<InputStream>{
   InputStream open() throws StreamException;
}
