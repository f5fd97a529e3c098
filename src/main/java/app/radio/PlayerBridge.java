/*
 * Connects the radio service to the TV-side controller. init installs a PlayerDataSource as the
 * controller's platform. The data source answers queries from player state, configuration, the
 * theme manager and station lists, and opens files under the app's files directory. Events travel
 * the other way through one shared PlayerEvents, which forwards them to whatever Actions object
 * the controller registers.
 */
package app.radio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Application should call the static method init, to setup the TV side, and this class will do
 * getting the data from the audio player, plus it will dispatch the corresponding events to the
 * TV side.
 */
public class PlayerBridge
{
    /**
     * Created in the static initializer, and its constructor registers listeners on RadioSvc and
     * AppServices. Those services must therefore be ready when PlayerBridge is first used.
     */
    private static PlayerEvents events = new PlayerEvents();

    //
    // setup the datasource for the controller
    //
    public static void init(Context c)
    {
        // Each call installs a new data source, while events remains the same single object.
        StreamRegistry.setPlatform(new PlayerDataSource(c));
    }

    public static void setDisplayMode(TvTypes.ListType display)
    {
        // Forwards at once to the registered Actions, or to the no-op listener if none has been
        // registered yet.
        events.setDisplayMode(display);
    }

    static class PlayerDataSource implements TvController.Platform
    {
        private Context context;
        private File filesDir;
        private Handler mainHandler;

        private PlayerDataSource(Context c)
        {
            context = c;
            // The handler targets the main looper, so tasks given to post run on the UI thread no
            // matter which thread calls post.
            mainHandler = new Handler(Looper.getMainLooper());
            filesDir = c.getFilesDir();
        }

        @Override
        public InputStream openInput(String name) throws FileNotFoundException
        {
            File f = new File(filesDir, name);
            // A missing file raises FileNotFoundException to the caller.
            return new FileInputStream(f);
        }

        @Override
        public OutputStream openOutput(String name) throws FileNotFoundException
        {
            File f = new File(filesDir, name);
            // FileOutputStream replaces an existing file's content instead of appending to it.
            return new FileOutputStream(f);
        }

        @Override
        public PlayerStatus getStatus()
        {
            RadioPlayer p = RadioSvc.player;

            PlayerStatus r = new PlayerStatus();

            // Assumes the player has a current station, because its id is read directly.
            r.sourceKey = p.getStation().id;
            r.playerState = stateFromCode(p.getState());
            // Run state reflects whether the media source is recording, not whether it is playing.
            r.runState = RadioSvc.mediaSource.isRecording() ? TvTypes.RunState.STARTED : TvTypes.RunState.STOPPED;

            return r;
        }

        @Override
        public TuningInfo getTuning()
        {
            TuningInfo r = new TuningInfo();
            // Both names come from the current config value. The scheme and style objects are then
            // looked up by those names through the theme manager.
            r.colorSchemeName = ((ConfigReader) AppServices.getInstance().getConfigMgr().getConfig().getValue()).getClrScheme();
            r.buttonStyleName = ((ConfigReader) AppServices.getInstance().getConfigMgr().getConfig().getValue()).getBtStyle();
            r.colors = getColorScheme(r.colorSchemeName);
            r.style = getButtonStyle(r.buttonStyleName);

            return r;
        }

        @Override
        public ChannelSelection getSelection()
        {
            ChannelSelection r = new ChannelSelection(this);
            ConfigReader cfg = (ConfigReader) AppServices.getInstance().getConfigMgr().getConfig().getValue();

            int lt = cfg.getListTypeIndex();
            // A negative stored index falls back to the first ListType. An index past the last
            // enum value throws ArrayIndexOutOfBoundsException.
            if (lt < 0)
            {
                lt = 0;
            }

            r.primaryType = TvTypes.ListType.values()[lt];

            // INFO is never used as the secondary type, so CHN takes its place. For example, a
            // stored index selecting INFO gives primary INFO and secondary CHN.
            if (r.primaryType != TvTypes.ListType.INFO)
            {
                r.secondaryType = r.primaryType;
            }
            else
            {
                r.secondaryType = TvTypes.ListType.CHN;
            }

            String sgaName = cfg.getCountry();
            // Without a stored country, the service language code picks the channel.
            if (sgaName == null)
            {
                // The channel is selected by the stored country name, or by the service language
                // code when no country is stored.
                sgaName = RadioSvc.getLanguageCode();
            }

            r.selectChannel(sgaName);

            // The pinned id serves as the favorite name, the record name, and the name stored
            // under the current key.
            r.setFavoriteName(cfg.getPinnedId());
            r.setRecordName(cfg.getPinnedId());
            r.copyNames().put(r.getCurrentKey(), cfg.getPinnedId());

            return r;
        }

        @Override
        public ColorScheme getColorScheme(String clrName)
        {
            return RadioSvc.themeManager.getColorScheme(clrName);
        }

        @Override
        public ButtonStyle getButtonStyle(String name)
        {
            return RadioSvc.themeManager.createButtonStyle(name);
        }

        @Override
        public ChannelEntry[] getFavoriteItems()
        {
            List<Station> stations = ChannelUtils.getChannelItems();
            ChannelEntry[] r = new ChannelEntry[stations.size()];

            for (int i = 0; i < stations.size(); ++i)
            {
                Station s = stations.get(i);
                ChannelEntry e = new ChannelEntry();

                // buildDisplayLines must return at least three lines: title, subtitle and details.
                String name[] = ChannelUtils.buildDisplayLines(s, groupType(s.id));
                e.id = s.id;
                e.title = name[0];
                e.subtitle = name[1];
                e.details = name[2];
                e.count = s.getStreamCount();
                e.source = s;

                r[i] = e;
            }

            return r;
        }

        @Override
        public ChannelEntry[] getRecordItems()
        {
            List<Station> media = RadioSvc.mediaSource.getRecordings();
            ChannelEntry[] r = new ChannelEntry[media.size()];

            for (int i = 0; i < media.size(); ++i)
            {
                Station s = media.get(i);
                ChannelEntry e = new ChannelEntry();

                e.id = s.id;
                e.count = s.getStreamCount();
                e.source = s;

                // Recordings without an altName are grouped under "default".
                e.group = s.altName;
                if (e.group == null)
                {
                    e.group = "default";
                }

                e.title = s.name;

                // The tagline splits at its first newline: the text before it is the subtitle and
                // everything after it is the details. For example, "Morning\nNews\nLive" gives
                // "Morning" and "News\nLive". Without a newline, details stays unset. The tagline
                // must not be null.
                int nlPos = s.tagline.indexOf('\n');
                if (nlPos != -1)
                {
                    e.subtitle = s.tagline.substring(0, nlPos);
                    e.details = s.tagline.substring(nlPos + 1);
                }
                else
                {
                    e.subtitle = s.tagline;
                }

                r[i] = e;
            }


            return r;
        }

        @Override
        public ChannelEntry[] getChannelItems(String key)
        {
            List<Station> stations = RadioSvc.stationRepository.getStationList(key);
            ChannelEntry[] r = new ChannelEntry[stations.size()];

            for (int i = 0; i < stations.size(); ++i)
            {
                Station s = stations.get(i);
                ChannelEntry e = new ChannelEntry();

                String[] name = ChannelUtils.buildDisplayLines(s, groupType(s.id));

                e.id = s.id;
                e.title = name[0];
                e.subtitle = name[1];
                e.details = name[2];
                e.count = s.getStreamCount();
                e.source = s;

                r[i] = e;
            }

            return r;
        }

        @Override
        public void post(Runnable r)
        {
            mainHandler.post(r);
        }

        @Override
        public void registerActions(TvController.Actions a)
        {
            events.setListener(a);
        }

        @Override
        public String playItem(ChannelEntry e, int pos)
        {
            // The entry's source must be a Station, as set by the list builders above. The media
            // source's result is returned unchanged.
            return RadioSvc.mediaSource.play((Station) e.source, -1L, pos, true);
        }

        private TvTypes.PlayerState stateFromCode(int playbackState)
        {
            // Maps player state codes as follows: 2 to preparing, 3 to playing, 4 to paused, and
            // any other value, such as 0 or 1, to stopped.
            switch (playbackState)
            {
                case 2:
                    return TvTypes.PlayerState.PREPARING;

                case 3:
                    return TvTypes.PlayerState.PLAYING;

                case 4:
                    return TvTypes.PlayerState.PAUSED;

                default:
                    return TvTypes.PlayerState.STOPPED;
            }
        }

        private String groupType(String id)
        {
            // Ids beginning with "my" or "sg" use "name" grouping. For example, "sg1" gives "name"
            // and "au1" gives "group".
            if (id.startsWith("my") || id.startsWith("sg"))
            {
                return "name";
            }

            return "group";
        }
    }
}
