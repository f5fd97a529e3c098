/*
 * Combines worker state and stream callbacks with track and activity notifications.
 */
package app.radio;

public interface MetaListener extends StoppableWorker.Listener, MetaEventListener
{
    void onTrack(Station station);

    void onActiveChanged(boolean bActive);
}
