/*
 * Failure action for JsChannel: when no engine can be obtained, it fails the channel's engine
 * future with a JsException.
 */
package app.radio;

final class EngineUnavailableCallback implements Action {
    private final SettableFuture future;

    @Override
    public final void perform() {
        this.future.setException(new JsException("Cannot get Javascript Engine"));
    }

    EngineUnavailableCallback(SettableFuture settableFuture) {
        this.future = settableFuture;
    }
}
