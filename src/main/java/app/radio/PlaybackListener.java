package app.radio;

/**
 * Events of a stream session, and the sink of its decoded audio.
 */
public interface PlaybackListener {

    void onConnecting(String url, LinkInfo source, int attempt);

    void onConnected(String url, LinkInfo source);

    void onWaitingForInternet(String url, int secondsWaited);

    /**
     * Reported apart from onFinished, which carries the session's end status.
     */
    void onStreamEnded(String url);

    /**
     * The session has ended with the given ErrorCodes status.
     */
    void onFinished(int endStatus);

    /**
     * Takes decoded S16LE stereo audio; returns the number of bytes accepted.
     */
    int onAudioData(byte[] data, int offset, int length);
}
