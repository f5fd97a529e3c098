/*
 * Cancels its future with interruption unless it has already finished. withTimeout uses it to stop
 * the timer.
 */
package app.radio;

import java.util.concurrent.Future;

final class CancelRunner implements Runnable {
  private final Future future;

  @Override
public final void run() {
    Future future = this.future;
    if (!future.isDone()) {
      future.cancel(true);
    }
  }

  CancelRunner(Future aFuture) {
    this.future = aFuture;
  }
}
