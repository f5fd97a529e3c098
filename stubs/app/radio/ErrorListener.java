package app.radio;

/**
 * Stands in for the ads SDK's request error callback (Volley-shaped ErrorListener).
 */
public interface ErrorListener {
    void onErrorResponse(RequestError error);
}
