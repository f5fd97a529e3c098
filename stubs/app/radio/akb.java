package app.radio;

/**
 * Stands in for the obfuscated ads-SDK device-info component, chosen by the running SDK level.
 */
public class akb
{
    private final int sdkInt;

    private akb(int sdkInt)
    {
        this.sdkInt = sdkInt;
    }

    public static akb a(int sdkInt)
    {
        return new akb(sdkInt);
    }
}
