package app.radio;

import java.util.Properties;

/**
 * Request headers for API calls and for page requests.
 */
public class ClientHeaders {

    public static Properties apiHeaders() {
        Properties p = new Properties();
        p.setProperty("User-Agent", System.getProperty("http.agent", "Mozilla/5.0 (Linux; Android)"));
        p.setProperty("Accept", "application/json, text/plain, */*");
        return p;
    }

    public static Properties pageHeaders() {
        Properties p = new Properties();
        p.setProperty("User-Agent", System.getProperty("http.agent", "Mozilla/5.0 (Linux; Android)"));
        p.setProperty("Accept", "text/html,application/xhtml+xml,*/*");
        return p;
    }
}
