package app.radio;

/**
 * Looks up an extra value by key.
 */
public interface ExtrasLookup {
    /**
     * Returns Object, so callers cast to the type they expect.
     */
    Object getExtra(String key);
}
