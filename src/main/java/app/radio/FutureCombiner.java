/*
 * Waits for a group of futures to finish, in any state, then lets a task be submitted that runs
 * after all of them. An internal void future completes when a shared counter of unfinished inputs
 * reaches zero. Cancelling that future cancels every input.
 */
package app.radio;

import static app.radio.MoreExecutors.SAME_THREAD_EXECUTOR;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class FutureCombiner<V> {

  private final SettableFuture<Void> result = new SettableFuture<>();

  FutureCombiner(Iterable<? extends ListenableFuture<? extends V>> futures) {
    AtomicInteger counter = new AtomicInteger(0);
    // Counts all inputs before adding any listener, so an already-finished input cannot bring the
    // count to zero early. The iterable is walked twice and must yield the same futures both
    // times.
    for (ListenableFuture<? extends V> f : futures) {
      counter.incrementAndGet();
      Futures.linkCancellation(result, f);
    }
    // With no inputs there is nothing to wait for, so the gate opens immediately.
    if (counter.get() == 0) {
      result.set(null);
      return;
    }
    for (ListenableFuture<? extends V> f : futures) {
      f.addListener(
          () -> {
            if (counter.decrementAndGet() == 0) {
              result.set(null);
            }
          },
          SAME_THREAD_EXECUTOR);
    }
  }

  /**
   * The task runs on the executor once every input is done. Its input value is ignored, so the
   * task must read the inputs itself.
   */
  public <C> ListenableFuture<C> submit(Callable<C> task, Executor executor) {
    return Futures.transformAsync(result, new CallableFunction(task), executor);
  }
}
