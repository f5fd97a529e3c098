/*
 * Per-input listener for Futures.allAsList. Each successful input decrements a shared counter, and
 * the input that brings it to zero runs the collector. A failed input instead fails the shared
 * output directly.
 */
package app.radio;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

final class CountdownRunner implements Runnable {
  private final ListenableFuture future;
  private final AtomicInteger remaining;
  private final Runnable onAllDone;
  private final SettableFuture output;

  @Override
public final void run() {
    ListenableFuture future = this.future;
    AtomicInteger remaining = this.remaining;
    Runnable onAllDone = this.onAllDone;
    SettableFuture output = this.output;
    try {
      // This runner is registered as a listener of this same future, so get() returns at once.
      future.get();
      // Example: three inputs start the counter at 3, and the third success reaches 0 and triggers
      // collection. A failed input never decrements the counter, so collection does not run.
      if (remaining.decrementAndGet() == 0) {
        onAllDone.run();
      }
    } catch (ExecutionException e) {
      output.setException(e.getCause());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      output.setException(e);
    } catch (Exception e) {
      output.setException(e);
    }
  }

  CountdownRunner(ListenableFuture aListenableFuture, AtomicInteger anAtomicInteger, Runnable aRunnable, SettableFuture aSettableFuture) {
    this.future = aListenableFuture;
    this.remaining = anAtomicInteger;
    this.onAllDone = aRunnable;
    this.output = aSettableFuture;
  }
}
