package app.radio;

public interface MetaCallback
{
    /**
     * Called with the file path or pipe URL when a recording has started.
     */
    void onRecordingStarted(String path);

    /**
     * Called when a recording has finished, with its duration in ms.
     */
    void onRecordingFinished(long durationMs, String path);
}
