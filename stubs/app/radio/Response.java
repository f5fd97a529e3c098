package app.radio;

/**
 * Stands in for the ads SDK's parsed HTTP response (Volley-shaped Response): a result and its
 * cache entry.
 */
public class Response<T> {
    public final T result;
    public final DiskCache.Entry cacheEntry;

    private Response(T result, DiskCache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
    }

    public static <T> Response<T> success(T result, DiskCache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry);
    }
}
