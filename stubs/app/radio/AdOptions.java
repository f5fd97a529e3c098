package app.radio;

/**
 * Stands in for the ads SDK's native ad options, as read by NativeAdOptionsParcel.
 */
public interface AdOptions
{
    boolean shouldReturnUrlsForImages();

    int getImageOrientation();

    boolean shouldRequestMultipleImages();

    int getAdChoicesPlacement();

    Object getVideoOptions();

    boolean isCustomMuteRequested();
}
