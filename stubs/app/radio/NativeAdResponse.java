package app.radio;

/**
 * Stands in for the ads SDK's parsed native ad response.
 */
public class NativeAdResponse
{
    private NativeAdContent content;

    public NativeAdContent getContent()
    {
        return content;
    }
}
