/*
 * A resource stream that can be flushed and closed.
 */
package app.radio;

import java.io.Closeable;
import java.io.Flushable;

public abstract interface ResourceStream
        extends Closeable, Flushable
{
}
