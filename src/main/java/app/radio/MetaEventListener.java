package app.radio;

/**
 * Stream events of the player: stream ended (onStreamEnded), waiting for internet, connecting to
 * a source (onConnecting) and connected (onConnected).
 */
public interface MetaEventListener
{
    void onStreamEnded(String stationId);

    void onWaitingForInternet(String stationId, int secondsWaited);

    void onConnecting(String stationId, int streamIndex, LinkInfo stream, int attempt);

    void onConnected(String stationId, LinkInfo stream);
}
