/*
 * GET request that completes a SettableFuture. Successful responses are parsed with cache headers
 * so the queue can cache them, logged to a RequestLog, and set on the future. Errors reach the
 * future through FutureErrorListener.
 */
package app.radio;

import java.util.Map;

public final class CachedGetRequest extends Request {
    private final Map<String, String> extraHeaders = null;
    private final SettableFuture<NetworkResponse> responseFuture;
    private final RequestLog httpRequest;

    public CachedGetRequest(String url, SettableFuture<NetworkResponse> responseFuture) {
        this(url, null, responseFuture);
    }

    private CachedGetRequest(String url, Map<String, String> headers, SettableFuture<NetworkResponse> responseFuture) {
        super(0, url, new FutureErrorListener(responseFuture));
        this.responseFuture = responseFuture;
        this.httpRequest = new RequestLog();
        // Logging starts at construction, before the request is queued, so the later response is
        // recorded against the same log entry.
        this.httpRequest.start(url, "GET", null, null);
    }

    @Override
    protected final Response<NetworkResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        return Response.success(networkResponse, CacheHeaderParser.parseCacheHeaders(networkResponse));
    }

    @Override
    protected final void deliverResponse(Object response) {
        NetworkResponse networkResponse = (NetworkResponse) response;
        this.httpRequest.addResponse(networkResponse.statusCode, networkResponse.headers);
        RequestLog httpRequest = this.httpRequest;
        byte[] data = networkResponse.data;
        // The body is attached only when request logging is enabled and data is present.
        if (RequestLog.isEnabled() && data != null) {
            httpRequest.addBody(data);
        }
        this.responseFuture.set(networkResponse);
    }
}
