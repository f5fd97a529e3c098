package app.radio;

/**
 * Resolves cache entries by key and subkey, either locally or latest.
 */
public interface Fetcher {

    /**
     * Return any local cache entry for <tt>key</tt>, or null
     */
    CacheFileEntry fetchLocal(String key, String subkey);

    /**
     * Return the latest revision for <tt>key</tt>, or null
     */
    CacheFileEntry fetchLatest(String key, String subkey, JobAware jobAware);

}
