/*
 * Wraps a private SettableFuture behind simple set, setException and listener methods. A
 * CounterUpdater registered at construction turns the outcome into a counter read through
 * getCount: 0 while pending, 1 after success, -1 after failure.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import static app.radio.MoreExecutors.SAME_THREAD_EXECUTOR;

import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
@ThreadSafe
public class LegacyFutureHolder<T> {

  private final SettableFuture<T> future = new SettableFuture<>();
  final AtomicInteger count = new AtomicInteger(0);

  public LegacyFutureHolder() {
    Futures.addCallback(future, new CounterUpdater(this), SAME_THREAD_EXECUTOR);
  }

  @Deprecated
  public final void addListener(ValueConsumer<T> consumer, Action failureAction) {
    Futures.addCallback(future, new ActionCallback(this,consumer,failureAction), SAME_THREAD_EXECUTOR);
  }
  
  @Deprecated
  public final void set(T value) {
    future.set(value);
  }

  @Deprecated
  public final void setException() {
    // Fails with a new plain Exception, so no caller-supplied cause is kept.
    future.setException(new Exception());
  }

  @Deprecated
  public final int getCount() {
    return count.get();
  }

}
