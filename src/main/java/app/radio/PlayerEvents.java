/*
 * Subscribes to the radio service and app services when constructed and turns their callbacks into
 * TvController.Actions calls on one current listener. Metadata updates become ProgramInfo, player
 * callbacks become player or connection state, and recording callbacks become run state or record
 * refreshes. Favorites list changes become favorite refreshes, and selected config changes become
 * scheme, style or channel updates. Until setListener is called, a no-op listener absorbs every
 * event.
 */
package app.radio;

import com.belmerix.radio.mgr.RadioSvc;

import java.util.List;
import java.util.TimeZone;

public class PlayerEvents
{
    private TvController.Actions listener = new NoOpPlayerListener();

    public PlayerEvents()
    {
        // Registration happens in the constructor, so every service must already exist when a
        // PlayerEvents is created. Nothing in this class removes these listeners.
        RadioSvc.metaProvider.addListener(new MetadataListener());

        AppServices.getInstance().getStationMgr().getFavoritesView().addListener(new ListListener());
        AppServices.getInstance().getConfigMgr().getConfig().addListener(new ResourceListener());

        RadioSvc.player.addListener(new PlaybackStateListener());
        RadioSvc.mediaSource.addListener(new StreamStateListener());
    }

    public void setListener(TvController.Actions listener)
    {
        // Replaces the single listener, and all later events go only to the new one.
        this.listener = listener;
    }

    public void setDisplayMode(TvTypes.ListType display)
    {
        listener.setListType(display);
    }

    class StreamStateListener implements MediaCallback
    {
        private StreamStateListener()
        {
        }

        @Override
        public void onRecordingStarted(String url)
        {
            // Only the change of run state is forwarded. The url and duration are dropped.
            listener.setRunState(TvTypes.RunState.STARTED);
        }

        @Override
        public void onRecordingFinished(long durationMs, String url)
        {
            listener.setRunState(TvTypes.RunState.STOPPED);
        }

        @Override
        public void onRecordingsChanged()
        {
            // Both list changes and deletions only ask the listener to reload the recordings.
            listener.touchRecords();
        }

        @Override
        public void onRecordingStarting()
        {

        }

        @Override
        public void onRecordingDeleted(Station st)
        {
            listener.touchRecords();
        }

        @Override
        public void onRecordingAbandoned()
        {

        }
    }

    class PlaybackStateListener implements MetaListener
    {
        private PlaybackStateListener()
        {
        }

        @Override
        public void onIdle()
        {
            // Each state event reads the current station id from the player at call time.
            listener.setPlayerState(TvTypes.PlayerState.STOPPED, RadioSvc.player.getStation().id);
        }

        @Override
        public void onStarting()
        {
            listener.setPlayerState(TvTypes.PlayerState.PREPARING, RadioSvc.player.getStation().id);
        }

        @Override
        public void onRunning()
        {
            listener.setPlayerState(TvTypes.PlayerState.PLAYING, RadioSvc.player.getStation().id);
        }

        @Override
        public void onStopping()
        {
            // Stopping is reported as PAUSED, while onIdle reports STOPPED.
            listener.setPlayerState(TvTypes.PlayerState.PAUSED, RadioSvc.player.getStation().id);
        }

        @Override
        public void onConnecting(String _id, int sid, LinkInfo i, int ix)
        {
            // sid fills the connection-error argument and ix the processed-bytes argument, with -1
            // for the playback error.
            listener.setConnection(TvTypes.ConnectionState.CONNECTING, sid, -1, ix);
        }

        @Override
        public void onConnected(String id, LinkInfo i)
        {
            // -1 marks each numeric argument as absent.
            listener.setConnection(TvTypes.ConnectionState.CONNECTED, -1, -1, -1);
        }

        @Override
        public void onStreamEnded(String id)
        {
            listener.setConnection(TvTypes.ConnectionState.DISCONNECTED, -1, -1, -1);
        }

        @Override
        public void onStreamError(String id, int value)
        {

        }

        @Override
        public void onTrack(Station station)
        {

        }

        @Override
        public void onActiveChanged(boolean on)
        {

        }

        @Override
        public void onWaitingForInternet(String id, int err)
        {

        }
    }

    class ListListener implements ListObserver
    {
        private ListListener()
        {
        }

        @Override
        public void onAttached(List l)
        {

        }

        @Override
        public void onItemRemoved(List list, Object _item, int ix)
        {
            // Removal calls handleRemoved and insertion calls handleInserted; both only mark
            // favorites as changed.
            ChannelInfo i = (ChannelInfo) _item;
            handleRemoved(list, i, ix);
        }

        @Override
        public void onItemInserted(List list, Object _item, int ix)
        {
            ChannelInfo i = (ChannelInfo) _item;
            handleInserted(list, i, ix);
        }

        @Override
        public void onItemsSet(List list)
        {
            // Replacing the whole list triggers the same refresh as a single insert or removal.
            listener.touchFavorites();
        }

        public void handleInserted(List<ChannelInfo> list, ChannelInfo info, int insertIx
        )
        {
            listener.touchFavorites();
        }

        public void handleRemoved(List<ChannelInfo> list, ChannelInfo removed, int ix)
        {
            listener.touchFavorites();
        }
    }

    class ResourceListener extends ValueListenerAdapter<ConfigReader>
    {
        private ResourceListener()
        {
        }

        @Override
        public void onChangedAt(ConfigReader cfg, long mut)
        {
            // Only the first matching bit is handled: if several change together, the color scheme
            // wins over the button style, which wins over the country.
            if ((mut & 0x400L) != 0)
            {
                // For example, mut 0x600 has both 0x400 and 0x200 set, so only setColorScheme is
                // called.
                listener.setColorScheme(cfg.getClrScheme());
            }
            else if ((mut & 0x200L) != 0)
            {
                listener.setButtonStyle(cfg.getBtStyle());
            }
            else if ((mut & 2L) != 0)
            {
                // Bit value 2 selects the channel by the configured country.
                listener.selectChannel(cfg.getCountry());
            }
        }
    }

    class MetadataListener implements MetaUpdateListener
    {
        private MetadataListener()
        {
        }

        @Override
        public void onMetaUpdated(String id, TrackInfo track, TimeSlot slot, Schedule timeZone)
        {
            // The ProgramInfo is null when neither track nor slot is given, and it is forwarded
            // that way.
            ProgramInfo i = buildProgramInfo(id, track, slot);

            listener.setProgramInfo(i);
        }

        private ProgramInfo buildProgramInfo(String id, TrackInfo track, TimeSlot p)
        {
            ProgramInfo r = new ProgramInfo();
            r.id = id;

            boolean have = false;

            if (track != null)
            {
                // Title falls back to "-", and an artist fills the title when there is none. For
                // example, title null with artist "X" gives title "X" and leaves subtitle unset,
                // while both null give "-" for title and subtitle.
                r.title = track.title == null ? "-" : track.title;

                if (track.artist == null)
                {
                    r.subtitle = "-";
                }
                else
                {
                    if (track.title == null)
                    {
                        r.title = track.artist;
                    }
                    else
                    {
                        r.subtitle = track.artist;
                    }
                }

                if (track.comment != null)
                {
                    r.details = track.comment;
                }

                have = true;
            }
            else if (p != null)
            {
                // Without a track, the slot is formatted in the default time zone. The first line
                // becomes the title and the remaining lines are joined with spaces into the
                // subtitle. For example, "Show\n10:00\n11:00" gives title "Show" and subtitle
                // "10:00 11:00".
                String[] parts = p.formatIn(TimeZone.getDefault()).split("\n");
                if (parts.length >= 1)
                {
                    r.title = parts[0];
                }

                if (parts.length >= 2)
                {
                    r.subtitle = parts[1];
                    for (int i = 2; i < parts.length; ++i)
                    {
                        r.subtitle = r.subtitle + " " + parts[i];
                    }
                }

                have = true;
            }

            // A track takes precedence over a slot.
            return !have ? null : r;
        }
    }
}
