package app.radio;

/**
 * Stands in for the ads SDK's factory of ad web views.
 */
public interface WebViewFactory
{
    AdWebView create(Object config);
}
