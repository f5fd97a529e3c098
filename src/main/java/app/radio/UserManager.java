package app.radio;

/**
 * Creates the stream sessions of the player.
 */
public interface UserManager {

    StreamPlayer createStreamPlayer(String id, LinkInfo[] streams, int bufferMs, boolean isFile, PlaybackListener listener, long startMs);
}
