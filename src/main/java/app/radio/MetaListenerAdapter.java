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
    public void onMessage(String msg) {
    }

    @Override
    public void onProgress(String action, int taskNo) {
    }

    @Override
    public void onTrackInfo(String stationId, int priority, LinkInfo info, int hint) {
    }

    @Override
    public void onSourceChanged(String stationId, LinkInfo source) {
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
    public void onWarning(String warning, int severity) {
    }

    @Override
    public void onRunning() {
    }

    @Override
    public void onStopping() {
    }
}
