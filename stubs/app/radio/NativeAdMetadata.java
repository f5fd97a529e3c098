package app.radio;

/**
 * Stands in for the ads SDK's native ad metadata passed to NativeAdapterListener.
 */
public class NativeAdMetadata
{
}
