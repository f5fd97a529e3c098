package app.radio;

/**
 * Stands in for the ads SDK's request failure (Volley-shaped VolleyError).
 */
public class RequestError extends RuntimeException {
    /**
     * Unchecked in this stub; Volley's VolleyError extends Exception, so it is checked.
     */
    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }
}
