/*
 * Checked exception that wraps any failure to load from the dynamite module.
 */
package app.radio;

public final class DynamiteLoadException extends Exception {

  public DynamiteLoadException(Throwable cause) {
    super(cause);
  }
}
