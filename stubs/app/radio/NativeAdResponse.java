package app.radio;

/**
 * Stands in for the ads SDK's parsed native ad response.
 */
public class NativeAdResponse
{
    private final NativeAdContent content;

    public NativeAdResponse(NativeAdContent content)
    {
        this.content = content;
    }

    public NativeAdContent getContent()
    {
        return content;
    }
}
