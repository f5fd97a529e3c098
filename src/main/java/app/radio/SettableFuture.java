/*
 * Holds a one-shot outcome guarded by the object's own monitor. complete stores the value,
 * exception or cancellation under the lock, wakes every thread waiting in get, and then runs the
 * listeners. Both get methods wait until done, and result then turns the stored outcome into a
 * return value or the matching exception.
 */
package app.radio;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed from outside by set, setException or cancel. Only the first completion
 * counts; listeners run through an ExecutionList once it has happened.
 */
public class SettableFuture<V> implements ListenableFuture<V> {
  private final ExecutionList execution = new ExecutionList();
  private boolean done;
  private boolean cancelled;
  private V value;
  private Throwable exception;

  public SettableFuture() {
  }

  public boolean set(V value) {
    return complete(value, null, false);
  }

  public boolean setException(Throwable throwable) {
    return complete(null, throwable, false);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    // mayInterruptIfRunning is ignored; cancelling only records the cancellation and wakes any
    // waiters.
    return complete(null, null, true);
  }

  private boolean complete(V v, Throwable t, boolean cancel) {
    synchronized (this) {
      // A second set, setException or cancel returns false and leaves the first outcome unchanged.
      if (done) {
        return false;
      }
      value = v;
      exception = t;
      cancelled = cancel;
      done = true;
      notifyAll();
    }
    // Runs after the lock is released, so this thread does not hold the monitor while the
    // listeners run.
    execution.runCallbacks();
    return true;
  }

  @Override
  public synchronized boolean isCancelled() {
    return cancelled;
  }

  @Override
  public synchronized boolean isDone() {
    return done;
  }

  @Override
  public synchronized V get() throws InterruptedException, ExecutionException {
    // The loop re-checks done after every wake-up, including spurious ones.
    while (!done) {
      wait();
    }
    return result();
  }

  @Override
  public synchronized V get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    // The deadline is fixed once at the start. With a 2 s timeout and a spurious wake-up after 0.5
    // s, the next wait lasts only the remaining 1.5 s.
    long end = System.nanoTime() + unit.toNanos(timeout);
    while (!done) {
      long left = end - System.nanoTime();
      if (left <= 0) {
        throw new TimeoutException();
      }
      TimeUnit.NANOSECONDS.timedWait(this, left);
    }
    return result();
  }

  private V result() throws ExecutionException {
    // Cancellation is checked first, and a cancelled future stores no exception.
    if (cancelled) {
      throw new CancellationException();
    }
    if (exception != null) {
      throw new ExecutionException(exception);
    }
    return value;
  }

  @Override
  public void addListener(Runnable listener, Executor executor) {
    execution.addListener(listener, executor);
  }
}
