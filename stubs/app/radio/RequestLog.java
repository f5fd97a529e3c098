package app.radio;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import android.util.Log;

/**
 * Stands in for the ads SDK's HTTP request logger: writes the request and its response to the
 * "Ads" log when debug logging is on.
 */
public class RequestLog {

    public static boolean isEnabled() {
        return AdLog.isLoggable(Log.DEBUG);
    }

    public void start(String url, String method, Map<String, String> headers, byte[] body) {
        if (isEnabled()) {
            AdLog.debug(method + " " + url + (headers == null ? "" : " " + headers));
        }
    }

    public void addResponse(int statusCode, Map<String, String> headers) {
        if (isEnabled()) {
            AdLog.debug("Response " + statusCode + " " + headers);
        }
    }

    public void addBody(byte[] body) {
        addResponseString(new String(body, StandardCharsets.UTF_8));
    }

    public void addResponseString(String body) {
        if (isEnabled()) {
            AdLog.debug("Response body: " + body);
        }
    }
}
