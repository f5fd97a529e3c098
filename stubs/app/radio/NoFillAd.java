package app.radio;

/**
 * Stands in for the ads SDK's native ad slot left unfilled, with its error code.
 */
public class NoFillAd extends NativeAd
{
    public final int errorCode;

    public NoFillAd(int errorCode)
    {
        this.errorCode = errorCode;
    }
}
