/*
 * Action that does nothing, for callers that ignore failures.
 */
package app.radio;

public final class NoOpAction implements Action {

  @Override
public final void perform() {
  }

}
