package app.radio;

/**
 * Control of one stream session: connect, read, stop, and what was read.
 */
public interface PlayerControl {

    void setConnectTimeout(int seconds);

    void setRetryTimeout(int seconds);

    String start();

    void stop();

    int getSourceIndex();

    /**
     * Duration in seconds, 0 when unknown.
     */
    int getDuration();

    int getSampleRate();

    int getReadCount();

    /**
     * These counts are long because at 44100 samples a second an int would wrap after about 13.5
     * hours.
     */
    long getBytesRead();

    long getSamplesRead();
}
