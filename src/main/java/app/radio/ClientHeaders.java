/*
 * Builds a new Properties for each call holding User-Agent and Accept, so a caller can add headers
 * without touching another caller's set.
 */
package app.radio;

import java.util.Properties;

/**
 * Request headers for API calls and for page requests.
 */
public class ClientHeaders {

    public static Properties apiHeaders() {
        return headers("application/json, text/plain, */*");
    }

    public static Properties pageHeaders() {
        return headers("text/html,application/xhtml+xml,*/*");
    }

    private static Properties headers(String accept) {
        Properties p = new Properties();
        // Falls back to the fixed agent when the http.agent system property is unset.
        p.setProperty("User-Agent", System.getProperty("http.agent", "Mozilla/5.0 (Linux; Android)"));
        p.setProperty("Accept", accept);
        return p;
    }
}
