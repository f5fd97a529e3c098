package app.radio;

/**
 * Stands in for the ads SDK's cache header parser (Volley-shaped HttpHeaderParser). It makes no
 * cache entry: nothing in this build reads one.
 */
public class CacheHeaderParser {

    public static DiskCache.Entry parseCacheHeaders(NetworkResponse response) {
        // This is always null. Volley's HttpHeaderParser builds an entry unless the headers forbid
        // caching.
        return null;
    }
}
