/*
 * Read side of the metadata poller: register update listeners, read the latest Snapshot, and get
 * the working directory. A Snapshot bundles a source id with a track, show and schedule, and any
 * of these may be null.
 */
package app.radio;

import java.io.File;

public interface MetaProvider
{
    class Snapshot
    {
        public TrackInfo track;
        public TimeSlot show;
        public String source;
        public Schedule schedule;

        public Snapshot(String source, TrackInfo track, TimeSlot show, Schedule schedule) {
            this.source = source;
            this.track = track;
            this.show = show;
            this.schedule = schedule;
        }
    }

    void addListener(MetaUpdateListener listener);

    Snapshot getSnapshot();

    File getWorkDir();
}
