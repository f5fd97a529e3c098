/*
 * Dispatches an engine reference through the holder's registry bridge, then releases it, so the
 * reference stays valid while it is dispatched.
 */
package app.radio;

final class CallbackRunnable implements Runnable {
    private final EngineHolder holder;
    private final EngineRef ref;

    @Override
    public final void run() {
        EngineHolder holder = this.holder;
        EngineRef ref = this.ref;
        holder.registry.bridge.dispatch(ref);
        ref.release();
    }
    CallbackRunnable(EngineHolder holder, EngineRef ref) {
        this.holder = holder;
        this.ref = ref;
    }
}
