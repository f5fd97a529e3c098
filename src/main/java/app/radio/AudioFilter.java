package app.radio;

/**
 * One stage of the output chain. Data is S16LE stereo; frames counts 4-byte frames.
 */
public interface AudioFilter {

    /**
     * buffer holds at least frames * 4 bytes: 256 frames are 1024 bytes.
     */
    void write(byte[] buffer, int frames) throws InterruptedException, AudioWriteException;
}
