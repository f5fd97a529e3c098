/*
 * Shared executors: a background executor, a direct executor that runs tasks on the calling
 * thread, and listening wrappers built by listeningDecorator.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import java.util.concurrent.Executor;

@ThreadSafe
public final class MoreExecutors {

  public static final Executor BACKGROUND_EXECUTOR = new BackgroundExecutor();

  public static final Executor SAME_THREAD_EXECUTOR = new DirectExecutor();

  /**
   * Declared after the executors it wraps, because static initialisers run in textual order. An
   * earlier position would pass null.
   */
  public static final ListeningExecutorService2 BACKGROUND_LISTENING =
      listeningDecorator(BACKGROUND_EXECUTOR);

  private static final ListeningExecutorService2 SAME_THREAD_LISTENING =
      listeningDecorator(SAME_THREAD_EXECUTOR);

  public static ListeningExecutorService2 listeningDecorator(Executor delegate) {
    return new ListeningDecorator(delegate);
  }
}
