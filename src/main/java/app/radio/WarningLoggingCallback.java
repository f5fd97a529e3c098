package app.radio;

import javax.annotation.Nullable;

/**
 * Sends future failures to the ads runtime's warning log along with the given tag. Results are
 * discarded.
 */
final class WarningLoggingCallback implements FutureCallback {

  private final String tag;

  WarningLoggingCallback(final String tag) {
    this.tag = tag;
  }

  @Override
  public final void onSuccess(@Nullable Object ignored) {}

  @Override
  public final void onFailure(Throwable throwable) {
    ServiceLocator2.getRuntime().logWarning(throwable, this.tag);
  }
}
