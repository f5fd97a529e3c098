package app.radio;

/**
 * Stands in for the obfuscated ads-SDK clock (ServiceLocator2.getClock).
 */
public class Clock
{
    public long now()
    {
        return System.currentTimeMillis();
    }
}
