package app.radio;

/**
 * Player state events under lifecycle names: running = start, idle = stop, stopping (paused) =
 * pause, starting = reset. Register it with PlayerApi.addStateListener.
 */
public abstract class LifecycleCallbacks implements StoppableWorker.Listener
{
    /**
     * All hooks are no-ops, so a subclass overrides only the ones it needs.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onReset() {
    }

    @Override
    public void onIdle() {
        onStop();
    }

    @Override
    public void onStarting() {
        onReset();
    }

    /**
     * Stream errors are dropped unless a subclass overrides this method.
     */
    @Override
    public void onStreamError(String message, int code) {
    }

    @Override
    public void onRunning() {
        onStart();
    }

    @Override
    public void onStopping() {
        onPause();
    }
}
