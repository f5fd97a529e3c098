package app.radio;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the ads SDK's default HTTP transport (Volley-shaped HurlStack): sends the request
 * through HttpURLConnection and reads the whole response.
 */
public class DefaultHttpStack implements HttpStack {

    @Override
    public NetworkResponse perform(Request<?> request) {
        try {
            // No connect or read timeout is set, so the platform defaults apply, unlike Volley's
            // HurlStack, which sets both from the request's timeout.
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // Only method code 1 is sent as POST. Every other code, PUT and DELETE included, goes
            // as GET, unlike HurlStack, which maps each method.
            connection.setRequestMethod(request.getMethod() == 1 ? "POST" : "GET");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = new byte[0];
            if (in != null) {
                try (InputStream stream = in) {
                    data = IoUtils2.toByteArray(stream, false);
                }
            }
            connection.disconnect();
            return new NetworkResponse(status, headers, data);
        } catch (IOException e) {
            throw new RequestError("Request failed: " + request.getUrl(), e);
        }
    }
}
