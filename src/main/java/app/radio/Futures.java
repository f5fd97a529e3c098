/*
 * Static helpers that build derived ListenableFutures. Each helper creates a SettableFuture as the
 * result and registers listeners on its inputs that copy or transform their outcome into it. It
 * also links cancellation so that cancelling the result cancels the inputs. propagate and
 * linkCancellation are the shared plumbing. Listeners that only forward state run on
 * SAME_THREAD_EXECUTOR, while user functions run on the caller's executor.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import static app.radio.MoreExecutors.SAME_THREAD_EXECUTOR;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("unchecked")
@ThreadSafe
public final class Futures {

  /**
   * The callback runs on the given executor after the future completes. CallbackRunner chooses
   * between onSuccess and onFailure.
   */
  public static <V> void addCallback(
      ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
    future.addListener(new CallbackRunner(callback, future), executor);
  }
  
  /**
   * The function runs on the executor once the input completes. A cancelled input cancels the
   * result, and cancelling the result cancels the input.
   */
  public static <A, B> ListenableFuture<B> transform(
      ListenableFuture<A> unevaluated, Transformer<A, B> function, Executor executor) {
    SettableFuture<B> result = new SettableFuture<>();
    unevaluated.addListener(new TransformRunner(result, function, unevaluated), executor);
    linkCancellation(result, unevaluated);
    return result;
    
  }
  

  /**
   * Like transform, except the function returns a future, and propagate copies that future's
   * outcome into the result.
   */
  public static <A, B> ListenableFuture<B> transformAsync(ListenableFuture<A> unevaluated,
    final AsyncFunction<? super A, ? extends B> function, Executor executor) {
    final SettableFuture<B> result = new SettableFuture<B>();
    unevaluated.addListener(
        () -> {
          // Skips the function when the result was already cancelled, since its output could no
          // longer be delivered.
          if (result.isCancelled()) {
            return;
          }
          try {
            A value = unevaluated.get();
            ListenableFuture<? extends B> transformFuture = function.applyAsync(value);
            // propagate also links cancellation, so cancelling the result later cancels the future
            // the function returned.
            propagate(transformFuture, result);
          } catch (CancellationException c) {
            // Cancellation of the input maps to cancellation of the result, not to a failure.
            result.cancel(true);
          } catch (ExecutionException e) {
            result.setException(e.getCause());
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result.setException(e);
          } catch (Exception e) {
            result.setException(e);
          }
        },
        executor);
    linkCancellation(result, unevaluated);
    return result;
  }

  /**
   * The result completes with the values in iteration order once all inputs succeed, or fails with
   * the first failure seen.
   */
  public static <V> ListenableFuture<List<V>> allAsList(
      Iterable<? extends ListenableFuture<? extends V>> futures) {
    SettableFuture<List<V>> result = new SettableFuture<>();
    AtomicInteger counter = new AtomicInteger(0);
    // Counts every input before any listener is attached, so early finishers cannot reach zero
    // prematurely.
    for (ListenableFuture<? extends V> f : futures) {
      counter.incrementAndGet();
      linkCancellation(result, f);
    }
    // One collector is shared by all inputs, and only the CountdownRunner that reaches zero runs
    // it.
    Runnable onAllDone = new ListCollector(futures, result);
    for (ListenableFuture<? extends V> f : futures) {
      f.addListener(
          new CountdownRunner(f, counter, onAllDone, result), SAME_THREAD_EXECUTOR);
    }
    return result;
  }

  /**
   * If the scheduler's timer fires first, the result fails with TimeoutException. Otherwise the
   * input's outcome is copied in and the timer is cancelled.
   */
  public static <V> ListenableFuture<V> withTimeout(ListenableFuture<V> future,
      long timeout, TimeUnit unit, ScheduledExecutorService scheduler) {
    SettableFuture<V> result = new SettableFuture<>();
    // A timeout fails the result rather than cancelling it, so CancelPropagator leaves the input
    // running. Only an explicit cancel reaches the input.
    linkCancellation(result, future);
    ScheduledFuture<?> timer = scheduler.schedule(new TimeoutRunner(result),timeout, unit);
    propagate(future, result);
    // Any completion of the result cancels the timer. CancelRunner skips the timer if it has
    // already run.
    result.addListener(new CancelRunner(timer), SAME_THREAD_EXECUTOR);
    return result;
  }

  /**
   * Copies the input's value into the result. If the input fails with an exceptionType, the
   * fallback runs on the executor and its future's outcome is used instead. Any other failure
   * passes through unchanged.
   */
  public static <V, X extends Throwable> ListenableFuture<V> catching(
      final ListenableFuture<? extends V> input,
      final Class<X> exceptionType,
      AsyncFunction<? super X, ? extends V> fallback,
      Executor executor) {
    final SettableFuture<V> result = new SettableFuture<>();
    linkCancellation(result, input);
    input.addListener(
        () -> {
          Throwable cause;
          try {
            result.set(input.get());
            return;
          } catch (ExecutionException e) {
            cause = e.getCause();
          } catch (InterruptedException e) {
            cause = e;
            Thread.currentThread().interrupt();
          } catch (Exception e) {
            // A cancelled input lands here as CancellationException and reaches the fallback only
            // if exceptionType matches it.
            cause = e;
          }
          // Example: with exceptionType IOException, a FileNotFoundException cause matches through
          // isInstance and goes to the fallback. An IllegalStateException is set as the result's
          // failure.
          if (exceptionType.isInstance(cause)) {
            // Hands the cause to the fallback by wrapping it in an already-completed future, which
            // reuses transformAsync.
            ListenableFuture<? extends V> alternateValueFuture =
                transformAsync(
                    Futures.<X>immediateFuture((X) cause), fallback, executor);
            propagate(alternateValueFuture, result);
          } else {
            result.setException(cause);
          }
        },
        SAME_THREAD_EXECUTOR);
    return result;
  }

  /**
   * Varargs form of combine.
   */
  public static <V> FutureCombiner<V> allOf(ListenableFuture<? extends V> ... futures) {
    return combine(Arrays.asList(futures));
  }

  public static <V> FutureCombiner<V> combine(Iterable<? extends ListenableFuture<? extends V>> futures) {
    return new FutureCombiner<>(futures);
  }

  public static <T> ImmediateFuture<T> immediateFuture(T value) {
    return new ImmediateFuture<T>(value);
  }
  
  public static <T> FailedFuture<T> immediateFailedFuture(Throwable throwable) {
    return new FailedFuture<>(throwable);
  }

  /**
   * Copies the future's eventual value or failure into the result on the completing thread, and
   * cancels the future if the result is cancelled.
   */
  private static <V> void propagate(ListenableFuture<? extends V> future,
    SettableFuture<V> result) {
    linkCancellation(result, future);
    future.addListener(new SetResultRunner(result, future), SAME_THREAD_EXECUTOR);
  }
  
  /**
   * Cancellation flows from the first argument to the second: when input is cancelled, output is
   * cancelled with interruption.
   */
  static <A, B> void linkCancellation(final ListenableFuture<A> input, final Future<B> output) {
    input.addListener(new CancelPropagator(input, output), SAME_THREAD_EXECUTOR);
  }

}
