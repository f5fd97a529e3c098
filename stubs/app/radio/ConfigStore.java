package app.radio;

/**
 * Stands in for the ads SDK's config flag store. No flags are served here: each key gives its
 * default.
 */
public class ConfigStore
{
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore instance()
    {
        return INSTANCE;
    }

    public <T> T get(ConfigKey<T> key)
    {
        return key.defaultValue;
    }
}
