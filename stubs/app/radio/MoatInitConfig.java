package app.radio;

/**
 * Stands in for the ad SDK's init settings read by MoatInitializer (privacy mode, 1 = private).
 */
public class MoatInitConfig
{
    private int privacyMode;

    public int getPrivacyMode()
    {
        return privacyMode;
    }
}
