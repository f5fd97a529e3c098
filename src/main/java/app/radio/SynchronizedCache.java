/*
 * Size-bounded LruMap whose get, put and resize are synchronized on this object; the default
 * capacity is 10.
 */
package app.radio;

public class SynchronizedCache<K, V> {
    private LruMap<K, V> map;

    public SynchronizedCache() {
        this(10);
    }

    public SynchronizedCache(int maxSize) {
        map = new LruMap<K, V>(maxSize);
    }

    public synchronized V get(Object key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    /**
     * Reports the maximum size, not the number of entries, and does not lock.
     */
    public int size() {
        return map.getMaxSize();
    }

    public synchronized void resize(int size) {
        map.setMaxSize(size);
    }
}
