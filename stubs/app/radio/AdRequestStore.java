package app.radio;

/**
 * Stands in for the ads SDK's per-request store read by InterstitialLoader (the web view config).
 */
public class AdRequestStore
{
    public Object webViewConfig;
}
