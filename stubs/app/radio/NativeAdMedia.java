package app.radio;

/**
 * Stands in for the ads SDK's native media types; MediaContent is the base of MediaContentAdapter.
 */
public class NativeAdMedia
{
    public abstract static class MediaContent
    {
    }
}
