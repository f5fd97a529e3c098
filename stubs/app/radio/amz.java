package app.radio;

/**
 * Stands in for the obfuscated ads-SDK signal parameters (a: the key, d: the test flag).
 */
public class amz
{
    public String a;
    public boolean d;
}
