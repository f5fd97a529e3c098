package app.radio;

/**
 * Stands in for the ads SDK's request queue (Volley-shaped RequestQueue); start prepares its disk
 * cache. No caller adds requests to it.
 */
public class RequestQueue {
    private final DiskCache cache;

    public RequestQueue(DiskCache cache, BaseRequestQueue network) {
        this.cache = cache;
    }

    /**
     * Initializes the cache on the calling thread; Volley does it on its cache dispatcher thread.
     */
    public void start() {
        cache.initialize();
    }
}
