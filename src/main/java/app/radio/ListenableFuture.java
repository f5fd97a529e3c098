package app.radio;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that can notify listeners when it completes.
 */
public interface ListenableFuture<A> extends Future<A> {
  
  /**
   * Registers a listener to be run on the given executor once this future is
   * complete, or right away if it is already complete.
   *
   * @param listener
   *          the listener to run when the computation is complete.
   * @param executor
   *          the executor to run the listener in.
   */
  void addListener(Runnable listener, Executor executor);
}
