/*
 * Adapts a Callable to an AsyncFunction for FutureCombiner.submit. The input is ignored, the task
 * runs synchronously, and its result comes back as an already-completed future.
 */
package app.radio;

import java.util.concurrent.Callable;

final class CallableFunction implements AsyncFunction {
  private final Callable task;

  @Override
public final ListenableFuture applyAsync(Object ignored) throws Exception {
    Callable task = this.task;
    return Futures.immediateFuture(task.call());
  }

  CallableFunction(Callable aCallable) {
    this.task = aCallable;
  }
}
