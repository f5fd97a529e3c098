/*
 * Runs after every allAsList input has succeeded. It gathers their values, in the iterable's
 * order, into a list that completes the shared result.
 */
package app.radio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

final class ListCollector implements Runnable {
  private final Iterable futures;
  private final SettableFuture result;

  @Override
public final void run() {
    Iterable futures = this.futures;
    SettableFuture result = this.result;
    List results = new ArrayList<>();
    for(ListenableFuture future : (Iterable<ListenableFuture>) futures) {
      try {
        // Each get returns without waiting, because CountdownRunner only reaches zero after every
        // input's get succeeded.
        results.add(future.get());
      } catch (ExecutionException e) {
        result.setException(e.getCause());
      } catch (InterruptedException e) {
        result.setException(e);
      } catch (Exception e) {
        result.setException(e);
      }
    }
    result.set(results);
  }

  ListCollector(Iterable anIterable, SettableFuture aSettableFuture) {
    this.futures = anIterable;
    this.result = aSettableFuture;
  }
}
