package app.radio;

/**
 * Stands in for the obfuscated ads-SDK flag keys.
 */
public class FlagKeys
{
    public static final Object aH = "signals_test_mode";
}
