/*
 * Declares the control and status surface of a station player: play, queue, pause, resume and stop
 * calls, volume, speed and equalizer settings, two kinds of listener registration, and read-only
 * counters for position, buffering and the network stream. The state constants copy their values
 * from YPlayer constants.
 */
package app.radio;

import kom.aacx.YPlayer;

public interface PlayerApi {

    int STATE_IDLE      = YPlayer.CONFIG_ETA;
    int STATE_PREPARING = YPlayer.ERROR_UNKNOWN;
    int STATE_PLAYING   = YPlayer.ERROR_INVALID_ARG;
    int STATE_PAUSED    = YPlayer.ERROR_NO_MEMORY;
    int STATE_STOPPED   = YPlayer.ERROR_IO;
    int STATE_ERROR     = YPlayer.ERROR_TIMEOUT;
    int STATE_ENDED     = YPlayer.ERROR_UNSUPPORTED;

    String play(Station track);

    /**
     * The stream index picks a single stream. -1 for the length or the stream index means none.
     */
    String  play(Station track,long startMs, int lengthSec, int streamIndex);

    void setSpeed(float speed);

    void addStateListener(StoppableWorker.Listener l);

    void addListener(MetaListener l);

    void setEqualizerEnabled(boolean on);

    void setBands(int[] target);

    /**
     * Control calls such as queue, stop, pause and resume return a String; RadioPlayer returns
     * null from each of them.
     */
    String queue(Station nextTrack);

    void setVolume(float vol);

    void removeStateListener(StoppableWorker.Listener l);

    public void removeListener(MetaListener l);

    public boolean isEqualizerEnabled();

    public int[] getBands();


    public String stop();

    public String pause();

    public String resume();

    float getSpeed();

    boolean isSuspended();

    Station getStation();

    int getRequestedStreamIndex();

    void restartStream();

    int getState();

    String getInfoText();

    String getWarningText();

    long getPositionMs();

    float getVolume();

    float getMaxSpeed();


    int getBufferTargetSec();

    long getBufferedMs();

    long getBufferCapacityMs();

    int getStreamSampleRate();

    long getBytesReceived();

    long getSamplesRead();

    int getTimeoutSec();

    int getStreamReadCount();

    int getStreamIndex();

    int getLengthSec();

    /**
     * Maps an error code to display text; RadioPlayer returns null for every code.
     */
    String getErrorText( int code );

}
