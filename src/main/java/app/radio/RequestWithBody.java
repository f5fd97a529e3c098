/*
 * String request that sends a caller-supplied body and headers. It records the response text in a
 * RequestLog before normal delivery.
 */
package app.radio;

import java.util.Map;

final class RequestWithBody extends BaseStringRequest {
    private final byte[] body;
    private final Map headers;
    private final RequestLog requestLog;

    RequestWithBody(RequestFactory requestFactory, int method, String url, ResponseListener responseListener, ErrorListener errorListener, byte[] body, Map headers, RequestLog requestLog) {
        super(method, url, responseListener, errorListener);
        this.body = body;
        this.headers = headers;
        this.requestLog = requestLog;
    }

    @Override
    public final byte[] getBody() {
        // A null body or header map falls back to the base request's defaults instead of sending
        // nothing.
        return this.body != null ? this.body : super.getBody();
    }

    @Override
    public final Map<String, String> getHeaders() {
        return this.headers != null ? this.headers : super.getHeaders();
    }

    @Override
    protected final void deliverStringResponse(String response) {
        this.requestLog.addResponseString(response);
        super.deliverStringResponse(response);
    }

    @Override
    protected final void deliverResponse(Object response) {
        // Delivery is funnelled through deliverStringResponse so the log entry is written before
        // the listener gets the string.
        deliverStringResponse((String) response);
    }
}
