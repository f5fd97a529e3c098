package app.radio;

/**
 * Stands in for the obfuscated ads-SDK thread check: signals are created on the calling thread.
 */
public class ami
{
    public static boolean b()
    {
        return false;
    }
}
