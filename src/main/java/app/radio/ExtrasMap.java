/*
 * Deprecated read-only lookup over a private map of extras; a missing key returns null.
 */
package app.radio;

import java.util.HashMap;

@Deprecated
public final class ExtrasMap implements ExtrasLookup {

    private final HashMap<String, Object> extras = new HashMap<>();

    public final Object getExtra(final String key) {
        return extras.get(key);
    }
}
