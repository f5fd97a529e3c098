/*
 * Caches string values by key and refreshes them in the background. A key that is missing or older
 * than 15 minutes is queued on a CacheLoader job queue and returns null for now. The loader
 * fetches the value from the ChannelSource, stores it with a timestamp and notifies listeners when
 * the value changes. The first getValue call also registers a player listener, so that each track
 * change requests the value for the current station's group prefix.
 */
package app.radio;

import com.belmerix.radio.mgr.RadioSvc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ValueCache implements ValueSource {
    private ChannelSource resources;
    private Set<StringListener> listeners;
    /**
     * Synchronized so that lookups and the loader thread can share the map.
     */
    private Map<String, CacheEntry> entries;
    /**
     * Makes loadAll run once, on the first getValue call.
     */
    private boolean loaded;
    private CacheLoader loader;

    public ValueCache(HolderInfo hm, ChannelSource resources) {
        this.loaded = false;
        this.resources = resources;
        this.listeners = Collections.synchronizedSet(new LinkedHashSet<>());
        this.entries = Collections.synchronizedMap(new HashMap<>());
        this.loader = new CacheLoader(hm.getFirst());
    }

    @Override
    public String getValue(String key) {
        if (!this.loaded) {
            // The flag is set before loadAll runs, which keeps refreshGroup's own call to getValue
            // from registering a second listener.
            this.loaded = true;
            this.loadAll();
        }

        CacheEntry entry = this.entries.get(key);
        if (entry == null) {
            // A new entry starts with timestamp -1 and a null value, so the staleness check always
            // queues it on first use.
            entry = new CacheEntry(key);
            this.entries.put(key, entry);
        }

        // entries older than 15 minutes are refreshed in the background
        if (System.currentTimeMillis() - entry.timestamp > 900000L) {
            // Example: an entry stored 20 minutes ago is 1,200,000 ms old, which exceeds 900,000.
            // It is queued again, and this call returns null even though a value is held.
            this.loader.offer(key, null);
            return null;
        }
        return entry.value;
    }

    @Override
    public void addListener(StringListener listener) {
        this.listeners.add(listener);
    }

    private void notifyListeners(CacheEntry entry) {
        // Listeners are copied first, so a callback can register listeners without disturbing this
        // loop.
        Iterator<StringListener> it = new ArrayList<>(this.listeners).iterator();

        while(it.hasNext()) {
            StringListener listener = it.next();
            listener.onChanged(entry.key, entry.value);
        }

    }

    private void refreshGroup(Station station) {
        // Only non-file stations have a group. For example, station id "abc-12" requests key
        // "abc", and an id with no dash requests nothing.
        if (!station.isFile()) {
            String path = station.getId();
            int dashIndex = path.indexOf(45);
            if (dashIndex != -1) {
                String resFile = path.substring(0, dashIndex);
                this.getValue(resFile);
            }
        }

    }

    private void loadAll() {
        RadioSvc.player.addListener(new MetaListenerAdapter() {
            @Override
            public void onTrack(Station current) {
                // The station is read from the player, not taken from the callback argument.
                Station station = RadioSvc.player.getStation();
                ValueCache.this.refreshGroup(station);
            }

            @Override
            public void onRunning() {}

            @Override
            public void onWaitingForInternet(String message, int code) {}

            @Override
            public void onStopping() {}

            @Override
            public void onIdle() {}
        });
    }

    class CacheEntry {
        public String key;
        public String value = null;
        public long timestamp = -1L;

        public CacheEntry(String key) {
            this.key = key;
        }
    }

    class CacheLoader extends JobQueue<String, String> {
        public CacheLoader(JobExecutor executor) {
            super(executor);
        }

        @Override
        protected String process(String key, JobAware job) {
            String value = ValueCache.this.resources.fetchUpdateVersion(key, null);
            CacheEntry entry = ValueCache.this.entries.get(key);
            if (entry != null) {
                String oldValue = entry.value;
                entry.value = value;
                entry.timestamp = System.currentTimeMillis();
                // Listeners hear about the first value and about any change, but not about a
                // refresh that returns the same value.
                if (oldValue == null || !value.equals(oldValue)) {
                    ValueCache.this.notifyListeners(entry);
                }
            }

            return value;
        }
    }
}
