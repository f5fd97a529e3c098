package app.radio;

/**
 * Stands in for the ads SDK's loaded native ad result.
 */
public class NativeAd
{
}
