package app.radio;

/**
 * Stands in for the obfuscated ads-SDK future helper: an already-done future of a value.
 */
public class ani
{
    public static anz a(Object value)
    {
        return new Done(value);
    }

    private static final class Done implements anz
    {
        Done(Object value)
        {
        }
    }
}
