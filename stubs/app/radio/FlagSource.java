package app.radio;

/**
 * Stands in for the ads SDK's flag source: its flags are those of the stand-in ConfigStore, and
 * there is nothing to load on init.
 */
public class FlagSource {

    public static ConfigStore get() {
        return ConfigStore.instance();
    }

    public static void init() {
    }
}
