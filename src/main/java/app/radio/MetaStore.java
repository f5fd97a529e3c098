package app.radio;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The last song info seen per station id: the one a station had when it started (saveProgress)
 * and each later update (saveTrack). New tracks are passed on to the listeners.
 */
public class MetaStore implements MetaProvider
{
    private final Map<String, TrackInfo> tracks = new HashMap<String, TrackInfo>();
    private final LinkedHashSet<MetaUpdateListener> listeners = new LinkedHashSet<MetaUpdateListener>();
    private String lastId;

    public MetaStore(AppServices appServices) {
    }

    public synchronized void saveProgress(String id, TrackInfo track) {
        lastId = id;
        if (track != null) tracks.put(id, track);
    }

    public void saveTrack(String id, TrackInfo track) {
        synchronized (this) {
            lastId = id;
            tracks.put(id, track);
        }
        for (MetaUpdateListener l : listeners) {
            l.onMetaUpdated(id, track, null, null);
        }
    }

    @Override
    public void addListener(MetaUpdateListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized Snapshot getSnapshot() {
        return new Snapshot(lastId, lastId == null ? null : tracks.get(lastId), null, null);
    }

    @Override
    public File getWorkDir() {
        return null;
    }
}
