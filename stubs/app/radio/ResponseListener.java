package app.radio;

/**
 * Stands in for the ads SDK's response callback (Volley-shaped Response.Listener).
 */
public interface ResponseListener<T> {
    void onResponse(T response);
}
