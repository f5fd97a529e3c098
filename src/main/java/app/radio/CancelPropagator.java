/*
 * Forwards cancellation from a source to a target. When the source completes by being cancelled,
 * the target is cancelled with interruption, and any other completion leaves the target alone.
 */
package app.radio;

import java.util.concurrent.Future;

final class CancelPropagator implements Runnable {
  private final ListenableFuture source;
  private final Future target;

  @Override
public final void run() {
    ListenableFuture source = this.source;
    Future propagate = this.target;
    if (source.isCancelled()) {
      propagate.cancel(true);
    }
  }

  CancelPropagator(ListenableFuture aListenableFuture, Future aFuture) {
    this.source = aListenableFuture;
    this.target = aFuture;
  }
}
