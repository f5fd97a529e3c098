/*
 * Runs a polling thread for one station. In each pass it builds a metadata worker for every meta
 * link, merges the worker's schedule, show and track into the Station, and notifies listeners when
 * anything changed. setTarget starts the thread when idle. Otherwise it stores a pending station
 * and stops the thread, and onFinished restarts it with that station. Player lifecycle callbacks
 * registered in the constructor drive stop and setTarget.
 */
package app.radio;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetaManager extends StoppableWorker implements MetaProvider
{
    private static final String LOG_TAG = MetaManager.class.getSimpleName();

    Storage storage;
    /**
     * Synchronized because listeners may be added from other threads while the polling loop
     * iterates; the polling loop iterates over a copy.
     */
    List<MetaUpdateListener> listeners2 = Collections.synchronizedList(new ArrayList<>());
    PlayerApi provider;
    private File workDir;

    /**
     * pendingTarget holds a station waiting for the running loop to end. It is read and written
     * only inside the synchronized setTarget and onFinished.
     */
    Station pendingTarget = null;
    Station currentTarget = null;

    /**
     * worker holds the worker from the latest updateTrack call, so onStopping on another thread
     * can stop the request that is in progress.
     */
    HttpMetaSource worker;
    private Schedule schedule;
    private TimeSlot currentShow;
    private TrackInfo currentTrack;
    private Snapshot snapshot = null;

    public MetaManager(PlayerApi provider, Storage storage) {
        super(MetaManager.class.toString());

        this.provider = provider;
        this.storage = storage;
        workDir = storage.getFile("MetaMgr");
        registerCallbacks();
    }

    @Override
    public Snapshot getSnapshot() {
        return snapshot;
    }

    /**
     * If this is called repeatedly while the worker is running, only the last station is kept as
     * pendingTarget. stop() interrupts the 30 s sleep, so the switch happens without waiting out
     * the pause.
     */
    public synchronized void setTarget(Station station){
        if (super.getState() == STATE_IDLE){
            currentTarget = station;
            super.start();
        }
        else {
            pendingTarget = station;
            super.stop();
        }
    }

    @Override
    public void addListener(MetaUpdateListener listener) {
        listeners2.add(listener);
    }

    @Override
    protected String process() {
        String error = null;
        // currentTarget must be non-null here. Otherwise reading station.streams throws, and
        // execute() turns that into the result string.
        Station station = currentTarget;

        // Check cached items for expired tracks
        if (station.streams == null){
            station.streams = new CopyOnWriteArrayList<>();
        }
        else if (station.streams.size() > 0){
            TrackInfo item = station.streams.get(0);
            // If the newest cached track is older than 10 * 60 * 1000 = 600000 ms (10 minutes),
            // the whole history is replaced with an empty list.
            if (System.currentTimeMillis() - item.timestamp > 10 * 60 * 1000){
                station.streams = new LinkedList<>();
            }
        }

        // The process of polling the sources
        ChannelInfo channel = station.source;
        while(!super.isStopRequested()) {
            // Every meta link is polled in order on each pass. The loop breaks early only when a
            // stop is requested.
            for (int i = 0; i < channel.getMetaCount(); ++i) {
                LinkInfo link = channel.getMeta(i);
                String e = updateTrack(station, link);
                // Only the first non-null error is kept. updateTrack returns non-null only when no
                // worker can be created for a link.
                if (error == null){
                    error = e;
                }

                if (super.isStopRequested()){
                    break;
                }
            }

            if (!super.isStopRequested()){
                // Wait, then repeat
                Logger2.info(LOG_TAG, name + " sleeping...");
                try {
                    // stop() interrupts this thread. The catch ends the sleep early, and the while
                    // condition then sees the stop request and exits.
                    Thread.sleep(30000);
                }
                catch (InterruptedException ex){
                }
                Logger2.info(LOG_TAG, name + " woken cnt=" + channel.getMetaCount());
            }
        }

        return error;
    }

    @Override
    public File getWorkDir() {
        return workDir;
    }

    private String updateTrack(Station station, LinkInfo link) {
        int changes = 0;

        String type = link.getType();
        String url = link.getUrl();
        Properties props = link.getProps();

        // Types starting with "h_" are built from their properties. All other types are built from
        // the type alone. A new worker is created on every call.
        if (type.startsWith("h_")) {
            worker = MetaFactory.createHttpMeta(type, props);
        } else {
            worker = MetaFactory.createForType(type);
        }

        if (worker == null) {
            super.log("Failed to find meta worker");
            return "Failed to find meta worker";
        }

        // Prepare the worker
        if (!workDir.exists()) {
            workDir.mkdirs();
        }

        // Passes station.bitrate and station.bitrates as they stand. Below, both are overwritten
        // with Schedule values from the worker.
        worker.configure(type, url, props, -1, null, station.bitrate, station.bitrates, workDir);
        // execute() runs synchronously on the polling thread, so the getters below read results
        // from this run.
        worker.execute();

        // Update the schedule information
        schedule = worker.getCurrentSchedule();
        if (schedule != null){
            station.bitrate = schedule;
            changes++;
        }

        Schedule [] cachedSchedules = worker.getCachedSchedules();
        if (cachedSchedules != null){
            station.bitrates = cachedSchedules;
            changes++;
        }

        currentShow = worker.getCurrentSlot();
        if (currentShow != null) {
            // A show counts as a change only when it is not sameAs the stored one.
            if (!currentShow.sameAs(station.meta)) {
                station.meta = currentShow;
                changes++;
            }
        }

        currentTrack = worker.getMeta();
        if (currentTrack != null) {
            // The fetch time stamped here is what process() later checks against the 10-minute
            // expiry.
            currentTrack.timestamp = System.currentTimeMillis();
            List<TrackInfo> sl = station.streams;
            // The history is kept newest first. A repeat of the head track is not added again, and
            // adding beyond 20 entries drops the oldest: the 21st insert removes index 20.
            if (sl.size() > 0 && sl.get(0).sameTrack(currentTrack)) {
                // Fetched the same current track
            }
            else {
                sl.add(0, currentTrack);
                if (sl.size() > 20) {
                    sl.remove(sl.size() - 1);
                }
                changes++;
            }
        }

        // Notify the listeners about the changes
        if (changes > 0) {
            // The snapshot and the listener calls use this call's track, show and schedule, any of
            // which may be null even though the station keeps its earlier values.
            snapshot = new Snapshot(station.id, currentTrack, currentShow, schedule);
            // Iterating over a copy keeps listeners added from other threads from disturbing the
            // loop. The per-listener catch lets one failing listener not skip the rest.
            for (MetaUpdateListener listener : new ArrayList<>(listeners2)) {
                try {
                    listener.onMetaUpdated(station.id, currentTrack, currentShow, schedule);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    protected void onStopping() {
        // Reads the field once, because the polling thread may replace it between the check and
        // the call.
        HttpMetaSource worker = this.worker;
        if (worker != null) {
            worker.stop();
        }
    }

    @Override
    protected synchronized void onFinished() {
        // execute() has already set STATE_IDLE before calling this, so super.start() passes its
        // idle check and begins polling the pending station.
        Station newTarget = pendingTarget;
        if (newTarget != null){
            pendingTarget = null;
            currentTarget = newTarget;
            super.start();
        }
    }

    private void registerCallbacks() {
        // A player start reads the provider's station and retargets polling. A player stop ends
        // polling without a pending target.
        provider.addStateListener(new LifecycleCallbacks() {
            @Override
            public void onStop() {
                MetaManager.this.stop();
            }

            @Override
            public void onStart() {
                Station station = MetaManager.this.provider.getStation();
                MetaManager.this.setTarget(station);
            }
        });
    }
}
