/*
 * Executor that runs each task immediately on the calling thread.
 */
package app.radio;

import java.util.concurrent.Executor;

final class DirectExecutor implements Executor {

  @Override
public final void execute(Runnable command) {
    command.run();
  }

}
