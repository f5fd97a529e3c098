package app.radio;

import java.util.Map;

/**
 * Stands in for the ads SDK's raw HTTP response (Volley-shaped NetworkResponse).
 */
public class NetworkResponse {
    public final int statusCode;
    public final Map<String, String> headers;
    public final byte[] data;

    public NetworkResponse(int statusCode, Map<String, String> headers, byte[] data) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.data = data;
    }
}
