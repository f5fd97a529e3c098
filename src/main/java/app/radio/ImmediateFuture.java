/*
 * Future created already completed with a fixed value. get returns the value at once and ignores
 * any timeout. It reports done, is never cancelled, and cancel has no effect. The listener list is
 * marked executed in the constructor, so each added listener is dispatched to its executor
 * immediately.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@ThreadSafe
final class ImmediateFuture<T> implements ListenableFuture<T> {
  private final ExecutionList execution;
  private final T value;
  
  ImmediateFuture(T value) {
    this.value = value;
    execution = new ExecutionList();
    execution.runCallbacks();
  } 

  @Override
  public final T get() {
    return value;
  }
  
  @Override
  public final T get(long timeout, TimeUnit unit) {
    return value;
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
