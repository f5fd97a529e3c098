package app.radio;

/**
 * Stands in for the AdMob-like banner SDK's ad request and its builder (AdRequest).
 */
public class MobAdRequest
{
    public static class Builder
    {
        public MobAdRequest build()
        {
            return new MobAdRequest();
        }
    }
}
