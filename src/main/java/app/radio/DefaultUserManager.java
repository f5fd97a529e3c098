package app.radio;

public class DefaultUserManager implements UserManager {

    /**
     * All arguments go to StreamPlayer unchanged; this manager adds nothing of its own.
     */
    @Override
    public StreamPlayer createStreamPlayer(String id, LinkInfo[] streams, int bufferMs, boolean isFile, PlaybackListener listener, long startMs) {
        // A file needs no network, so the wait for internet is skipped for it.
        return new StreamPlayer(id, streams, bufferMs, isFile, listener, startMs);
    }
}
