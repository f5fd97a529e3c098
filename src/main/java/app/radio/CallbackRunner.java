/*
 * Listener that reads its completed future and dispatches to a FutureCallback: onSuccess gets the
 * value, and onFailure gets the unwrapped cause.
 */
package app.radio;

import java.util.concurrent.ExecutionException;

final class CallbackRunner implements Runnable {
  private final FutureCallback callback;
  private final ListenableFuture future;

  @Override
public final void run() {
    FutureCallback callback = this.callback;
    ListenableFuture future = this.future;
    Throwable cause;
    try {
      callback.onSuccess(future.get());
      return;
    } catch (ExecutionException e) {
      // ExecutionException wraps the real failure, so the callback receives its cause.
      cause = e.getCause();
    } catch (InterruptedException e) {
      cause = e;
      // Restores the interrupt flag, which get() clears when it throws.
      Thread.currentThread().interrupt();
    } catch (Exception e) {
      cause = e;
    }
    callback.onFailure(cause);
  }

  CallbackRunner(FutureCallback callback, ListenableFuture future) {
    this.callback = callback;
    this.future = future;
  }
}
