package app.radio;

/**
 * Stands in for the obfuscated ads-SDK factory of the lifecycle tracker (lg).
 */
public class lj
{
    public static lg d()
    {
        return new lg();
    }
}
