package app.radio;

/**
 * Stream events of the player: disconnected (onMessage), a warning, connecting to a source
 * (onTrackInfo) and connected (onSourceChanged).
 */
public interface MetaEventListener
{
    void onMessage(String msg);

    void onWarning(String warning, int severity);

    void onTrackInfo(String stationId, int priority, LinkInfo info, int hint);

    void onSourceChanged(String stationId, LinkInfo source);
}
