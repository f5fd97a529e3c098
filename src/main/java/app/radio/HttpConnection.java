package app.radio;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an HttpRequest and gives the response body as a stream.
 */
public class HttpConnection {

    private HttpRequest request;
    private HttpURLConnection connection;
    private InputStream stream;

    public HttpConnection(HttpRequest request) {
        this.request = request;
    }

    public void open() throws IOException, HttpException {
        connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(request.timeout);
        connection.setReadTimeout(request.timeout);
        if (request.headers != null) {
            for (String key : request.headers.stringPropertyNames()) {
                connection.setRequestProperty(key, request.headers.getProperty(key));
            }
        }
        int status = connection.getResponseCode();
        if (status < 200 || status > 299) {
            String message = connection.getResponseMessage();
            close();
            throw new HttpException(status, message);
        }
        stream = connection.getInputStream();
    }

    public InputStream getStream() {
        return stream;
    }

    public void close() {
        IoUtils.closeQuietly(stream);
        if (connection != null) connection.disconnect();
    }
}
