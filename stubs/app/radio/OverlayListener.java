package app.radio;

/**
 * Stands in for the ads SDK's overlay listener (failed with a code, or finished).
 */
public interface OverlayListener
{
    void onFailed(int errorCode);

    void onFinished();
}
