package app.radio;

/**
 * Stands in for the obfuscated ads-SDK flag store: flags are off.
 */
public class ead
{
    private static final Flags FLAGS = new Flags();

    public static void a()
    {
    }

    public static Flags e()
    {
        return FLAGS;
    }

    public static class Flags
    {
        public boolean a(Object key)
        {
            return false;
        }
    }
}
