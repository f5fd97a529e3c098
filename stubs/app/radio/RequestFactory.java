package app.radio;

/**
 * Stands in for the ads SDK's request factory, which the requests only take as a parameter.
 */
public class RequestFactory {
}
