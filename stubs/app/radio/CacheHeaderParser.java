package app.radio;

/**
 * Stands in for the ads SDK's cache header parser (Volley-shaped HttpHeaderParser): makes a cache
 * entry from a response's ETag and Cache-Control max-age, or none when the response may not be
 * cached.
 */
public class CacheHeaderParser {

    public static DiskCache.Entry parseCacheHeaders(NetworkResponse response) {
        String control = response.headers == null ? null : response.headers.get("Cache-Control");
        long maxAge = 0;
        if (control != null) {
            for (String token : control.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                        maxAge = 0;
                    }
                }
            }
        }
        DiskCache.Entry entry = new DiskCache.Entry();
        entry.data = response.data;
        entry.etag = response.headers == null ? null : response.headers.get("ETag");
        entry.expires = System.currentTimeMillis() + maxAge * 1000;
        return entry;
    }
}
