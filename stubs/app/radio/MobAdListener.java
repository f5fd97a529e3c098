package app.radio;

/**
 * Stands in for the AdMob-like banner SDK's ad listener (AdListener).
 */
public abstract class MobAdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdOpened()
    {
    }

    public void onAdLeftApplication()
    {
    }

    public void onAdClosed()
    {
    }
}
