/*
 * Checks the station guide path. It covers StationRepository loading the bundled guide for a
 * country and spotting a newer station folder under the files directory's cfg, ProgramFactory
 * turning channels into stations, and ChannelCache giving null when a guide cannot be read. setUp
 * installs the ServiceLocator on the Robolectric application before each test, so the repositories
 * find their storage.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StationGuideTest {

    @Before
    public void setUp() {
        ServiceLocator.install(RuntimeEnvironment.getApplication());
    }

    @Test
    public void guideAssetLoadsIntoTheCurrentStations() {
        StationRepository repo = new StationRepository("au");
        // The au guide holds three stations, which findStation looks up by id.
        assertEquals(3, repo.getCurrentStations().size());

        Station one = repo.findStation("au-test1");
        assertEquals("Test FM One", one.name);
        // Any port number is accepted; only the loopback host and the path are fixed.
        assertTrue(one.streamUrl, one.streamUrl.matches("http://127\\.0\\.0\\.1:\\d+/stream\\.wav"));
        assertEquals("json", one.website);
        assertTrue(one.description.endsWith("/meta/au-test1.json"));
        assertEquals("Test AM Three", repo.findStation("au-test3").name);

        // a station file in cfg newer than the loaded guide's version (20261201) is an update
        File cfg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cfg");
        // mkdirs comes first so the child folder can be created; only that folder's name carries
        // the version.
        cfg.mkdirs();
        new File(cfg, "au-stn-20261202").mkdir();
        assertTrue(repo.isNewerThanLoaded("au"));
    }

    @Test
    public void channelWithoutSongInfoLinkOrStreamsStillBecomesAStation() {
        Channel channel = new Channel();
        channel.streams = new Link[] {new Link(), new Link()};
        channel.streams[0].url = "http://127.0.0.1/a";
        channel.streams[1].url = "http://127.0.0.1/b";
        Station station = ProgramFactory.buildProgram(channel, 0);
        // Both stream URLs are kept in order, joined by a newline.
        assertEquals("http://127.0.0.1/a\nhttp://127.0.0.1/b", station.streamUrl);

        // a channel without streams, and a hinet stream without a query, become stations too
        assertNull(ProgramFactory.buildProgram(new Channel(), 0).streamUrl);
        channel.streams = new Link[] {channel.streams[0]};
        channel.streams[0].type = "hinet";
        assertNull(ProgramFactory.buildProgram(channel, 0).website);
    }

    @Test
    public void missingOrBrokenGuideGivesNoStations() {
        // no asset for the country: no list, and the player starts on a blank station
        assertNull(new StationRepository("jp").getCurrentStations());

        // The fake storage passes everything except reading and listing through to the real one.
        final Storage real = ServiceLocator.getInstance().getStorage();
        Storage broken = new Storage() {
            public InputStream openStream(String path) { return new ByteArrayInputStream(new byte[64]); }
            public Preferences getPreferences() { return real.getPreferences(); }
            // Lists a single au channel file, so the cache reads it and gets bytes it cannot
            // parse.
            public String[] list(String path) { return new String[] {"au-chn-20991231"}; }
            public File getCacheFile(String path) { return real.getCacheFile(path); }
            public File getFile(String path) { return real.getFile(path); }
        };
        ChannelCache cache = new ChannelCache(broken, null, new StoreHolder(new CacheProvider(real)));
        // Unreadable data must give null rather than a channel group.
        assertNull(cache.fetchChannelGroup("au"));
    }
}
