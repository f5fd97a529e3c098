/*
 * FutureTask that also supports listeners. FutureTask calls done() once the task finishes, fails
 * or is cancelled, and done() runs the queued listeners. Listeners added after that dispatch
 * immediately.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import javax.annotation.Nullable;

@ThreadSafe
final class ListenableFutureTask<V> extends FutureTask<V> implements ListenableFuture<V> {

  private final ExecutionList execution = new ExecutionList();

  ListenableFutureTask(Callable<V> callable) {
    super(callable);
  }

  /**
   * This form completes with the given result value once the runnable returns.
   */
  ListenableFutureTask(Runnable runnable, @Nullable V result) {
    super(runnable, result);
  }

  public final void addListener(Runnable listener, Executor executor) {
    execution.addListener(listener, executor);
  }

  @Override
  protected final void done() {
    execution.runCallbacks();
  }

}
