package app.radio;

import java.util.Properties;

/**
 * A GET request: address, timeout in ms and request headers.
 */
public class HttpRequest {

    public String url;
    public int timeout = 15000;
    public Properties headers = new Properties();

    public HttpRequest(String url) {
        this.url = url;
    }
}
