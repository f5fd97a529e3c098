/*
 * Defines a no-argument callback that returns nothing. ActionCallback runs it when a future fails.
 */
package app.radio;

public interface Action {
  void perform();
}
