package app.radio;

/**
 * Records the playing stream to a file.
 */
public interface MetaSource
{
    /**
     * Stops a running recording.
     */
    String stopRecording();

    String startRecording(String path, int bitrateKbps, int formatCode);

    /**
     * Adds an interface to get notifications about recording events
     */
    void addRecordingListener(MetaCallback callback);

    boolean isRecording();

    /**
     * Elapsed recording time in ms.
     */
    long getRecordedMs();
}
