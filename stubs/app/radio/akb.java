package app.radio;

/**
 * Stands in for the obfuscated ads-SDK device-info component, chosen by the running SDK level.
 */
public class akb
{
    private akb(int sdkInt)
    {
    }

    public static akb a(int sdkInt)
    {
        return new akb(sdkInt);
    }
}
