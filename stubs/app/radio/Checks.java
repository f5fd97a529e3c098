package app.radio;

/**
 * Stands in for the Play-services argument checks (Preconditions).
 */
public class Checks
{
    public static void checkArgument(boolean condition)
    {
        if (!condition)
        {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T checkNotNull(T value)
    {
        if (value == null)
        {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
