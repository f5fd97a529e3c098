/*
 * Queues listener and executor pairs until runCallbacks marks the list executed, then dispatches
 * each pair through its executor. Listeners added after that point are dispatched immediately. One
 * lock guards both the list and the flag.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@ThreadSafe
final class ExecutionList {
  private final Object lock = new Object();
  private final List<Runnable> listeners = new ArrayList<>();
  private boolean executed = false;

  public ExecutionList() {
  }

  public final void addListener(final Runnable runnable, final Executor executor) {
    synchronized (lock) {
      if (executed) {
        executor.execute(runnable);
      } else {
        // Wraps the pair so that runCallbacks can dispatch it later without storing executors
        // separately.
        listeners.add(
            new Runnable() {
              @Override
              public void run() {
                executor.execute(runnable);
              }
            });
      }
    }
  }

  public final void runCallbacks() {
    List<Runnable> callbacks;
    synchronized (lock) {
      // Second and later calls return at once, so each queued listener is dispatched only once.
      if (executed) {
        return;
      }
      // Copies and clears the list under the lock, then runs the listeners outside it. Other
      // threads can add listeners meanwhile, and those dispatch directly.
      callbacks = new ArrayList<>();
      callbacks.addAll(listeners);
      listeners.clear();
      executed = true;
    }
    for(Runnable listener : callbacks) {
      listener.run();
    }
  }
}
