/*
 * ExecutorService whose submit variants return ListenableFutures, so callers can attach listeners
 * to submitted work.
 */
package app.radio;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public interface ListeningExecutorService2 extends ExecutorService {
  ListenableFuture<?> submitRunnable(Runnable task);

  <T> ListenableFuture<T> submitCallable(Callable<T> task);
}
