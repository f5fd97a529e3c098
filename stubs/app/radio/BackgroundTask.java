package app.radio;

/**
 * Stands in for the ads SDK's background task base, whose work runs in flush.
 */
public abstract class BackgroundTask {
    public abstract void flush();
}
