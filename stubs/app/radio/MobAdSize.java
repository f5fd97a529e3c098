package app.radio;

/**
 * Stands in for the AdMob-like banner SDK's ad size (AdSize).
 */
public class MobAdSize
{
    public static final MobAdSize BANNER = new MobAdSize(320, 50);

    /**
     * Width and height are dropped here. AdMob's AdSize keeps them.
     */
    public MobAdSize(int width, int height)
    {
    }
}
