package app.radio;

/**
 * Stands in for the ads SDK's native ad request built from a parsed response.
 */
public class NativeAdRequest
{
    public final NativeAdResponse response;

    public NativeAdRequest(NativeAdResponse response)
    {
        this.response = response;
    }
}
