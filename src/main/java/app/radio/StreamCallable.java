/*
 * Callable tagged with a result type T; it adds no methods, so call stays raw.
 */
package app.radio;

import java.util.concurrent.Callable;

public interface StreamCallable<T> extends Callable {


}
