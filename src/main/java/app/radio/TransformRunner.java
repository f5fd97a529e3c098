/*
 * Listener behind Futures.transform. After the input completes, it applies the Transformer to the
 * input's value on the listener's executor and sets the output. Cancellation maps to cancellation,
 * and failures map to exceptions.
 */
package app.radio;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class TransformRunner implements Runnable {
  private final SettableFuture future;
  private final Transformer function;
  private final ListenableFuture input;

  @Override
public final void run() {
    SettableFuture future = this.future;
    Transformer function = this.function;
    ListenableFuture input = this.input;
    try {
      Object value = input.get();
      // An exception thrown by transform is caught below and fails the output.
      Object transformedValue = function.transform(value);
      future.set(transformedValue);
    } catch (CancellationException c) {
      // The input was cancelled, so the output is cancelled too instead of failing.
      future.cancel(true);
    } catch (ExecutionException e) {
      Throwable cause = e.getCause();
      // Falls back to the ExecutionException itself when it has no cause, so setException is never
      // given null.
      future.setException(cause != null ? cause : e);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      future.setException(e);
    } catch (Exception e) {
      future.setException(e);
    }
  }

  TransformRunner(SettableFuture future, Transformer function, ListenableFuture input) {
    this.future = future;
    this.function = function;
    this.input = input;
  }
}
