package app.radio;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The shared background pool: four daemon threads that end when idle.
 */
final class BackgroundExecutor extends ThreadPoolExecutor {

  BackgroundExecutor() {
    // Core and maximum are both 4 and the queue is unbounded, so extra tasks wait instead of being
    // rejected.
    super(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
      Thread thread = new Thread(runnable, "background");
      thread.setDaemon(true);
      return thread;
    });
    // Lets even the four core threads end after 30 s idle.
    allowCoreThreadTimeOut(true);
  }
}
