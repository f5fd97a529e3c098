package app.radio;

import java.util.Collections;
import java.util.Map;

/**
 * Stands in for the ads SDK's HTTP request base class (Volley-shaped Request): method, URL, body,
 * headers, and the parse/deliver steps that subclasses fill in.
 */
public abstract class Request<T> {
    private final int method;
    private final String url;

    /**
     * errorListener is dropped here; Volley's Request keeps it for deliverError.
     */
    public Request(int method, String url, ErrorListener errorListener) {
        this.method = method;
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAssetRequest() {
        return false;
    }

    public byte[] getBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(Object response);
}
