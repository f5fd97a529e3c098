/*
 * Builds read-only sets and maps from fixed arguments. Small collections use Android's ArraySet
 * and ArrayMap, larger ones HashSet and HashMap, and each result is wrapped unmodifiable. Empty
 * and single-element cases use Collections' own constants.
 */
package app.radio;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ImmutableCollections {

    /**
     * With insertOrdered false, as in every call shown, up to 256 elements use an ArraySet and
     * more use a HashSet with load factor 1.0. With true, the limit is 128 and the load factor
     * 0.75.
     */
    private static <T> Set<T> createSet(int size, boolean insertOrdered) {
        float f;
        if (insertOrdered)
            f = 0.75F;
        else
            f = 1.0F;

        int c;
        if (insertOrdered)
            c = 128;
        else
            c = 256;

        if (size <= c)
            return new android.util.ArraySet<T>(size);
        else
            return new HashSet<T>(size, f);
    }

    @Deprecated
    public static <T> Set<T> setOf(T e1, T e2, T e3) {
        Set<T> set = createSet(3, false);
        set.add(e1);
        set.add(e2);
        set.add(e3);
        return Collections.unmodifiableSet(set);
    }

    @Deprecated
    public static <T> Set<T> setOf(T... a)  {
        // Cases 2 to 4 build the same kind of set as the default branch would, just without
        // Collections.addAll.
        switch (a.length) {
            case 0:
                return java.util.Collections.emptySet();

            case 1:
                return Collections.singleton(a[0]);

            case 2: {
                T e0 = a[0];
                T e1 = a[1];
                Set<T> set = createSet(2, false);
                set.add(e0);
                set.add(e1);
                return Collections.unmodifiableSet(set);
            }

            case 3: {
                T e0 = a[0];
                T e1 = a[1];
                T e2 = a[2];
                return setOf(e0, e1, e2);
            }

            case 4: {
                T e0 = a[0];
                T e1 = a[1];
                T e2 = a[2];
                T e3 = a[3];
                Set<T> set = createSet(4, false);
                set.add(e0);
                set.add(e1);
                set.add(e2);
                set.add(e3);
                return Collections.unmodifiableSet(set);
            }

            default: {
                Set<T> set = createSet(a.length, false);
                Collections.addAll(set, a);
                return Collections.unmodifiableSet(set);
            }
        }
    }

    /**
     * mapSorted does not affect the result. Up to 256 entries use an ArrayMap, and more use a
     * HashMap with load factor 1.0.
     */
    private static <K, V> Map<K, V> createMap(int size, boolean mapSorted) {
        if (size <= 256)
            return new android.util.ArrayMap<K, V>(size);
        else
            return new HashMap<K, V>(size, 1.0F);
    }

    public static <K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3) {
        Map<K, V> map = createMap(3, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Keys and values pair by index. A repeated key keeps its last value, so keys {a, a} with
     * values {1, 2} give {a=2}.
     */
    public static <K, V> Map<K, V> mapOf(K[] keys, V[] values) {
        if (keys.length != values.length)
            throw new IllegalArgumentException("Key and values array lengths not equal: " + keys.length + " != " + values.length);

        switch (keys.length) {
            case 0:
                return java.util.Collections.emptyMap();

            case 1:
                return Collections.singletonMap(keys[0], values[0]);

            default: {
                Map<K, V> map = createMap(keys.length, false);
                int i = 0;

                while (i < keys.length) {
                    map.put(keys[i], values[i]);
                    i++;
                }

                return Collections.unmodifiableMap(map);
            }

        }
    }

}
