/*
 * Receives the value of a successfully completed future in LegacyFutureHolder.
 */
package app.radio;

public interface ValueConsumer<T> {
  void accept(T value);
}
