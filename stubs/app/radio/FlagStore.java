package app.radio;

/**
 * Stands in for the obfuscated ads-SDK flag store: flags are off.
 */
public class FlagStore
{
    private static final Flags FLAGS = new Flags();

    public static void a()
    {
    }

    public static Flags getFlags()
    {
        return FLAGS;
    }

    public static class Flags
    {
        public boolean isEnabled(Object key)
        {
            return false;
        }
    }
}
