package app.radio;

/**
 * Stands in for the ads SDK's ad show/hide callback.
 */
public interface AdCallback
{
    void onAdShown();

    void onAdHidden();

    void onAdClicked();

    void onAdFailed();
}
