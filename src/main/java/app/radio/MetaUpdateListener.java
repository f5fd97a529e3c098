/*
 * Receives the station id with the latest track, show and schedule, each possibly null.
 */
package app.radio;

public interface MetaUpdateListener
{
    void onMetaUpdated(String source, TrackInfo track, TimeSlot currentShow, Schedule schedule);
}
