package app.radio;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the ads SDK's string request (Volley-shaped StringRequest): the body as UTF-8 text,
 * handed to the response listener.
 */
public abstract class BaseStringRequest extends Request<String> {
    private final ResponseListener<String> listener;

    public BaseStringRequest(int method, String url, ResponseListener<String> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // This always decodes as UTF-8. Volley's StringRequest takes the charset from the
        // Content-Type header, falling back to ISO-8859-1.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                CacheHeaderParser.parseCacheHeaders(response));
    }

    protected void deliverStringResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
