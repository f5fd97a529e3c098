/*
 * Single-method function from D to R, as used by DynamiteLoader.
 */
package app.radio;

public interface Mapper<D, R> {

  R apply(D d);
}
