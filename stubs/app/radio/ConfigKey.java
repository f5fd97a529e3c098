package app.radio;

/**
 * Stands in for the ads SDK's typed config flag key with its default value.
 */
public class ConfigKey<T>
{
    public final String name;
    public final T defaultValue;

    public ConfigKey(String name, T defaultValue)
    {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
