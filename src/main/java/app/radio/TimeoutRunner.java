/*
 * Scheduled by Futures.withTimeout. When it fires, it fails the result with a TimeoutException
 * that carries no message.
 */
package app.radio;

import java.util.concurrent.TimeoutException;

final class TimeoutRunner implements Runnable {
  private final SettableFuture future;

  @Override
public final void run() {
    this.future.setException(new TimeoutException());
  }

  TimeoutRunner(SettableFuture aSettableFuture) {
    this.future = aSettableFuture;
  }
}
