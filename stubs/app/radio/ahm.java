package app.radio;

import java.util.Map;

/**
 * Stands in for the obfuscated ads-SDK ad configuration used by ClickTracker.
 */
public class ahm
{
    private final Settings settings = new Settings();

    public Settings a()
    {
        return settings;
    }

    public void a(String url, Map<String, String> headers, int source)
    {
    }

    public static class Settings
    {
        public boolean f;
    }
}
