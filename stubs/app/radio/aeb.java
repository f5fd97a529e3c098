package app.radio;

import java.util.List;

/**
 * Stands in for the obfuscated ads-SDK click tracking config (a: enabled, b: ping URLs).
 */
public class aeb
{
    public boolean a;
    public List<String> b;
}
