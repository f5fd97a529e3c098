package app.radio;

import java.util.List;

/**
 * Stands in for the obfuscated ads-SDK click tracking config (enabled, and the ping URLs).
 */
public class ClickTrackingConfig
{
    public boolean enabled;
    public List<String> urls;
}
