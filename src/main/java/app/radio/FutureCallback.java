package app.radio;

import javax.annotation.Nullable;

/**
 * A callback for accepting the results of a future. This interface
 * should be implemented by interested parties who wish to be notified of the
 * eventual success or failure of an asynchronous operation.
 */
public interface FutureCallback<V> {
  /**
   * An async operation succeeded with the provided result.
   */
  void onSuccess(@Nullable V result);

  /**
   * An asynchronous operation failed with {@code t}.
   */
  void onFailure(Throwable t);
}
