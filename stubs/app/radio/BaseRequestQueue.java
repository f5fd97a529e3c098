package app.radio;

/**
 * Stands in for the ads SDK's network layer (Volley-shaped BasicNetwork): performs a request on
 * its HTTP transport.
 */
public class BaseRequestQueue {
    private final HttpStack httpStack;

    public BaseRequestQueue(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    public NetworkResponse performRequest(Request<?> request) {
        // Any status comes back as it is, with no retry. Volley's BasicNetwork retries by policy
        // and throws on statuses outside 2xx.
        return httpStack.perform(request);
    }
}
