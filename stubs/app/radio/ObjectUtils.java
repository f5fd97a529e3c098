package app.radio;

import java.util.Arrays;

/**
 * Stands in for the Play-services object helper (Objects.equal / hashCode).
 */
public class ObjectUtils
{
    public static boolean equal(Object a, Object b)
    {
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values)
    {
        return Arrays.hashCode(values);
    }
}
