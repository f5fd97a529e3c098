package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;

import javax.annotation.Nullable;

/**
 * Decoration of ExecutorService to
 * create ListenableFuture tasks.
 */
@ThreadSafe
public abstract class ListeningExecutorService extends AbstractExecutorService
      implements ListeningExecutorService2 {

  /**
   * Creates a {@code ListenableFutureTask} to execute {@code runnable} and
   * specify a {@code value} that will be the return value of {@code get}.
   */
  @Override
  protected final <T> RunnableFuture<T> newTaskFor(
      Runnable runnable, T value) {
    // Both newTaskFor overrides create ListenableFutureTask, so the casts to ListenableFuture in
    // the submit methods hold.
    return new ListenableFutureTask<T>(runnable, value);
  }

  /**
   * Creates a {@code ListenableFutureTask} to execute {@code callable}.
   */
  @Override
  protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
    return new ListenableFutureTask<T>(callable);
  }

  /**
   * Behaves exactly like {@link #submit(Runnable)} except at runtime type of
   * the returned {@code Future} is {@code ListenableFuture} with any methods
   * declared in that interface (or inherited by it) accessible without casting
   * to an interface.
   */
  @Override
  public final ListenableFuture<?> submitRunnable(Runnable task) {
    // Safe cast because newTaskFor always yields a ListenableFutureTask.
    return (ListenableFuture<?>) super.submit(task);
  }

  @Override
  public final <T> ListenableFuture<T> submitCallable(Callable<T> task) {
    return (ListenableFuture<T>) super.submit(task);
  }

  @Override
  public Future submit(Callable task) {
    // The untyped overrides route to the typed methods so every submission returns a
    // ListenableFuture.
    return submitCallable(task);
  }

  /**
   * Behaves exactly like {@code super.submit(Runnable, Object)} except at
   * runtime type of the returned {@code Future} is
   * {@code ListenableFuture} with any methods declared in that
   * interface (or inherited by it) accessible without casting to an interface.
   */
  @Override
  public Future submit(Runnable task, @Nullable Object result) {
    return (ListenableFuture<?>) super.submit(task, result);
  }

  /**
   * Behaves exactly like {@code super.submit(Runnable)} except at runtime
   * type of the returned {@code Future} is {@code ListenableFuture} with any
   * methods declared in that interface (or inherited by it) accessible without
   * casting to an interface.
   */
  @Override
  public Future submit(Runnable task) {
    return submitRunnable(task);
  }
}
