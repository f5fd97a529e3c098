package app.radio;

// This is just a helper class to make sure we don't have to supply
// implementations for methods we neither need nor care about
public class MetaListenerAdapter implements MetaListener
{
    /**
     * Every method is empty so subclasses override only the events they need.
     */
    @Override
    public void onIdle() {
    }

    @Override
    public void onStreamEnded(String stationId) {
    }

    @Override
    public void onStreamError(String message, int code) {
    }

    @Override
    public void onConnecting(String stationId, int streamIndex, LinkInfo stream, int attempt) {
    }

    @Override
    public void onConnected(String stationId, LinkInfo stream) {
    }

    @Override
    public void onTrack(Station station) {
    }

    @Override
    public void onActiveChanged(boolean bActive) {
    }

    @Override
    public void onStarting() {
    }

    @Override
    public void onWaitingForInternet(String stationId, int secondsWaited) {
    }

    @Override
    public void onRunning() {
    }

    @Override
    public void onStopping() {
    }
}
