package app.radio;

/**
 * Stands in for the ads SDK's config keys of the JS engine page URLs. No page is served: both are
 * empty.
 */
public class EngineKeys
{
    public static final ConfigKey<String> PRIMARY = new ConfigKey<>("js_engine_url", "");
    public static final ConfigKey<String> FALLBACK = new ConfigKey<>("js_engine_fallback_url", "");
}
