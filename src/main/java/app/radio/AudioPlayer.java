package app.radio;

/**
 * Plays decoded audio: S16LE stereo frames go in through writeFrames and out to the device.
 */
public interface AudioPlayer {

    /**
     * Events from the output thread.
     */
    interface Listener {
        /**
         * Frames about to be played; frames counts 4-byte stereo frames.
         */
        void onData(byte[] data, int frames);

        void onError(String text);

        /**
         * The output thread has ended.
         */
        void onFinished();
    }

    int getBufferTargetSec();

    int getSampleRate();

    String start();

    void pause();

    void resume();

    void stop();

    void setEndOfStream(boolean status);

    long getFramesWritten();

    void setSpeed(float speed);

    void setGains(int[] gains);

    void setVolume(float vol);

    /**
     * Queues up to length bytes; returns the number of bytes taken.
     */
    int writeFrames(byte[] buffer, int offset, int length);

    /**
     * Buffered and capacity counts are in frames, not bytes: one S16LE stereo frame is 4 bytes, so
     * a 4096-byte write fills 1024 frames.
     */
    long getBufferedFrames();

    long getBufferCapacityFrames();

    void setAutoRate(boolean enabled);
}
