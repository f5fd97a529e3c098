package app.radio;

import javax.annotation.Nullable;

/**
 * Sends future failures to the ads runtime's error log along with the given tag. Results are
 * discarded.
 */
final class ErrorLoggingCallback implements FutureCallback {

  private final String tag;

  ErrorLoggingCallback(final String tag) {
    this.tag = tag;
  }

  @Override
  public final void onSuccess(@Nullable Object ignored) {}

  @Override
  public final void onFailure(Throwable throwable) {
    ServiceLocator2.getRuntime().logError(throwable, this.tag);
  }
}
