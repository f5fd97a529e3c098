/*
 * Attaches callbacks to a future that report its failure to the runtime's error or warning log
 * under the given message tag; successful results are ignored.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Helper class for adding error or warning logging
 * to futures.
 */
@ThreadSafe
public final class FutureLogging {

  public static void addErrorLogging(
      ListenableFuture future, final String message) {
    Futures.addCallback(future, new ErrorLoggingCallback(message),
      MoreExecutors.SAME_THREAD_EXECUTOR);
  }

  public static void addWarningLogging(
      ListenableFuture future, final String message) {
    Futures.addCallback(future, new WarningLoggingCallback(message),
      MoreExecutors.SAME_THREAD_EXECUTOR);
  }
}
