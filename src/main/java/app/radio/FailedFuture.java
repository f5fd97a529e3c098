/*
 * Future created already failed. Both get methods throw an ExecutionException wrapping the given
 * throwable. It reports done, is never cancelled, and cancel has no effect.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@ThreadSafe
final class FailedFuture<T> implements ListenableFuture<T> {
  private final ExecutionList execution;
  private final Throwable t;
  
  FailedFuture(Throwable t) {
    this.t = t;
    execution = new ExecutionList();
    // Marking the list executed here makes every later addListener call dispatch at once instead
    // of queuing forever.
    execution.runCallbacks();
  } 

  @Override
  public final T get() throws ExecutionException {
    throw new ExecutionException(t);
  }
  
  @Override
  public final T get(long timeout, TimeUnit unit) throws ExecutionException {
    throw new ExecutionException(t);
  }

  @Override
  public final void addListener(Runnable listener, Executor executor) {
    execution.addListener(listener, executor);
    
  }

  @Override
  public final boolean cancel(boolean mayInterruptIfRunning) {
    return false;
  }

  @Override
  public final boolean isCancelled() {
    return false;
  }

  @Override
  public final boolean isDone() {
    return true;
  }

}
