/*
 * Runs HttpMetaSource workers against a local HttpServer and checks the song titles, artists and
 * weekly schedules parsed from JSON, text and XML. The server serves files from
 * stubs/station-server, falling back to the app's cache folder for files a test writes itself.
 * Each test goes through run, which fails unless execute returns null.
 */
package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Song info and schedules fetched the way MetaManager does it (MetaFactory by the guide link's
 * type, then configure(type, url, ...) and execute), from the stand-in server folder served on
 * 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class SongInfoTest {
    private HttpServer server;
    private String base;
    /**
     * Cache folder of the test app; tests write extra response files here, and the worker is given
     * it in configure.
     */
    private File work;

    @Before
    public void setUp() throws Exception {
        final File root = new File("stubs/station-server");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler reads work only when a request comes in, so assigning it after start is in
        // time for every test.
        server.createContext("/", ex -> {
            File f = new File(root, ex.getRequestURI().getPath());
            if (!f.isFile()) f = new File(work, ex.getRequestURI().getPath());
            byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
            // A missing file gets 404 with length -1 and an empty body.
            ex.sendResponseHeaders(f.isFile() ? 200 : 404, f.isFile() ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        work = RuntimeEnvironment.getApplication().getCacheDir();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private HttpMetaSource run(String type, String path, Properties props) {
        HttpMetaSource worker = MetaFactory.createForType(type);
        // Same call for every type; the URL is the server base plus the path asked for.
        worker.configure(type, base + path, props, -1, null, null, null, work);
        assertNull(worker.execute());
        return worker;
    }

    @Test
    public void jsonAndTextSongInfo() {
        Properties props = new Properties();
        // Each property maps a field name to a dotted path into the fetched JSON.
        props.setProperty("artist", "now.artist");
        props.setProperty("title", "now.title");
        TrackInfo json = run("json", "/meta/au-test1.json", props).getMeta();
        assertEquals("Stand-in Artist", json.artist);
        assertEquals("First Song", json.title);

        TrackInfo text = run("text", "/meta/au-test2.txt", new Properties()).getMeta();
        assertEquals("Local Band", text.artist);
        assertEquals("Second Song", text.title);
    }

    @Test
    public void scheduleParsedIntoDaysSlotsAndShows() {
        HttpMetaSource worker = run("au_hit", "/sch/au-test3.json", new Properties());
        Schedule[] week = worker.getCachedSchedules();
        assertEquals(7, week.length);
        for (Schedule day : week) {
            assertEquals(5, day.getSlots().size());
            TimeSlot last = day.getSlots().get(4);
            assertEquals("Nights\nStand-in show", last.title);
            // the show that ends at midnight runs to the end of the day, not back to 0:00
            assertEquals(24 * 60, last.endMinute);
        }
        assertEquals("GMT+10:00", week[0].getZone().getID());
        assertNotNull(worker.getCurrentSchedule());
    }

    @Test
    public void westernScheduleKeepsItsZoneAndTheShowAfterMidnight() throws Exception {
        String day = "{\"events\":["
                + "{\"name\":\"Late\",\"description\":\"A\",\"startTime\":\"2026-12-13T20:00:00\",\"endTime\":\"2026-12-13T23:00:00\",\"utcOffset\":\"-420\"},"
                + "{\"name\":\"Night\",\"description\":\"B\",\"startTime\":\"2026-12-14T00:30:00\",\"endTime\":\"2026-12-14T02:00:00\",\"utcOffset\":\"-420\"}]}";
        // The same day is repeated seven times to make a full week.
        String week = "{\"schedule\":[" + String.join(",", java.util.Collections.nCopies(7, day)) + "]}";
        Files.write(new File(work, "west.json").toPath(), week.getBytes("UTF-8"));
        Schedule monday = run("au_hit", "/west.json", new Properties()).getCachedSchedules()[1];
        // A utcOffset of -420 gives a raw offset of -7 hours, that is -25,200,000 ms.
        assertEquals(-7 * 3600 * 1000, monday.getZone().getRawOffset());
        TimeSlot night = monday.getSlots().get(1);
        // Night starts at 00:30 on the next date, so it is counted from the first day's start:
        // 24*60+30 = 1470, and its 02:00 end becomes 26*60 = 1560.
        assertEquals(24 * 60 + 30, night.startMinute);
        assertEquals(26 * 60, night.endMinute);
    }

    @Test
    public void scheduleFetchedOnAMonthsLastDayExpiresAtThatDaysEnd() {
        java.util.Calendar noon = new java.util.GregorianCalendar(java.util.TimeZone.getTimeZone("GMT"));
        noon.clear();
        noon.set(2026, java.util.Calendar.JANUARY, 31, 12, 0, 0);
        // From 12:00 on 31 January to the following midnight is 12 hours, 43,200,000 ms.
        assertEquals(12 * 3600 * 1000L, DateUtil.millisUntilNextDay(noon));
    }

    @Test
    public void nowPlayingXmlShowsTheCurrentTrackNotThePreviousOne() throws Exception {
        Files.write(new File(work, "now.xml").toPath(), ("<NowPlaying><Previous><Artist>Old</Artist><Title>Before</Title></Previous>"
                + "<Current><Artist>New</Artist><Title>Now</Title></Current></NowPlaying>").getBytes("UTF-8"));
        // The XML holds both a Previous and a Current track; only Current must reach the meta.
        TrackInfo now = run("hk_1mr", "/now.xml", new Properties()).getMeta();
        assertEquals("New", now.artist);
        assertEquals("Now", now.title);
    }
}
