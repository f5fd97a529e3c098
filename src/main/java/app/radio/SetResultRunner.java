/*
 * Listener used by Futures.propagate. It copies a completed input's outcome into a SettableFuture:
 * its value, the cause of its failure, or the exception thrown.
 */
package app.radio;

import java.util.concurrent.ExecutionException;

final class SetResultRunner implements Runnable {
  private final SettableFuture future;
  private final ListenableFuture input;

  @Override
public final void run() {
    SettableFuture future = this.future;
    ListenableFuture input = this.input;
    try {
      future.set(input.get());
    } catch (ExecutionException e) {
      future.setException(e.getCause());
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      future.setException(e);
    } catch (Exception e) {
      future.setException(e);
    }
  }

  SetResultRunner(SettableFuture aSettableFuture, ListenableFuture aListenableFuture) {
    this.future = aSettableFuture;
    this.input = aListenableFuture;
  }
}
