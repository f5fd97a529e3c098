package app.radio;

/**
 * Stands in for the ads SDK's HTTP transport (Volley-shaped HttpStack).
 */
public interface HttpStack {
    NetworkResponse perform(Request<?> request);
}
