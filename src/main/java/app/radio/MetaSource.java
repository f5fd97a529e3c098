package app.radio;

/**
 * Source of track metadata.
 */
public interface MetaSource
{
    /**
     * Address the metadata is read from.
     */
    String getUrl();

    String fetch(String url, int priority, int hint);

    /**
     * Sets the interface to get notifications about metadata events
     */
    void setCallback(MetaCallback callback);

    boolean isAvailable();

    /**
     * Timeout for a fetch.
     */
    long getTimeout();
}
