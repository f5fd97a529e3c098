/*
 * Runs the radio's playback path end to end under Robolectric. A local HTTP server serves a
 * one-second WAV of seeded random PCM, the player pulls it through to AudioTrack, and a
 * ShadowAudioTrack listener copies every written buffer into played so it can be compared byte for
 * byte. setUp swaps fresh user, playback and player objects into RadioSvc's static fields, and
 * tearDown stops the player and puts the saved ones back. The tests cover pause, resume and stop,
 * ending output right after start, file playback and missing files, recordings, and equalizer gain
 * per band.
 */
package app.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.belmerix.radio.mgr.RadioSvc;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import static org.robolectric.Shadows.shadowOf;

/**
 * Playback and recording as the program joins them: RadioPlayer → StreamPlayer → YPlayer (the
 * native stand-in) → AudioTrackPlayer → AudioTrack, with a WAV served on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * One second of frames at 48 kHz; with 16-bit stereo each frame is 4 bytes, so the clip is
     * 192000 bytes of PCM.
     */
    private static final int FRAMES = 48000;

    private HttpServer server;
    private String url;
    private byte[] pcm;
    private byte[] wav;
    private RadioPlayer player;
    /**
     * Values of RadioSvc's static fields from before setUp, which tearDown restores.
     */
    private UserManager oldUserManager;
    private PlaybackHelper oldHelper;
    private PlayerApi oldPlayer;
    private PermissionHelper oldPermissions;
    /**
     * Everything the shadow AudioTrack was given, in write order; tap, playedBytes and
     * peakOfPlayedSecond all lock on it because the output thread writes while the test thread
     * reads.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener tap = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RadioSvc.setApplication(app);
        pcm = new byte[FRAMES * 4];
        // A fixed seed gives the same bytes each run, and random data makes any dropped, repeated
        // or reordered frame show up in the comparisons.
        new Random(7).nextBytes(pcm);
        wav = wav(pcm);
        // Port 0 lets the system pick a free port, which is read back to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Only /a.wav is served; any other path gets 404 with length -1, which sends no body.
            boolean ok = ex.getRequestURI().getPath().equals("/a.wav");
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? wav.length : -1);
            if (ok) ex.getResponseBody().write(wav);
            ex.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.wav";
        oldUserManager = RadioSvc.userManager;
        oldHelper = RadioSvc.playbackHelper;
        oldPlayer = RadioSvc.playerApi;
        oldPermissions = RadioSvc.permissionHelper;
        RadioSvc.userManager = new DefaultUserManager();
        RadioSvc.playbackHelper = new PlaybackHelper();
        player = new RadioPlayer(new Station());
        RadioSvc.playerApi = player;
        // Removed again in tearDown, so later tests do not keep collecting into this instance's
        // buffer.
        ShadowAudioTrack.addAudioDataListener(tap);
    }

    @After
    public void tearDown() {
        // Stopping first ends the output thread before the listener and the server go away.
        player.stop();
        ShadowAudioTrack.removeAudioDataListener(tap);
        server.stop(0);
        RadioSvc.userManager = oldUserManager;
        RadioSvc.playbackHelper = oldHelper;
        RadioSvc.playerApi = oldPlayer;
        RadioSvc.permissionHelper = oldPermissions;
    }

    @Test
    public void streamPlaysToAudioTrack_pauseResumeStop() throws Exception {
        // A null return means play accepted the station.
        assertNull(player.play(station(url, null)));
        waitFor(() -> playedBytes().length >= pcm.length);
        // The first 192000 bytes written must equal the source PCM exactly, with no gain or
        // resampling on the default path; later bytes are ignored.
        assertArrayEquals(pcm, Arrays.copyOf(playedBytes(), pcm.length));
        // 3 is the state seen while sound plays; pause must give 4 and stop 1.
        assertEquals(3, player.getState());

        player.pause();
        assertEquals(4, player.getState());
        // The first sleep lets a write already in flight finish; after it, the count must hold
        // still for the next 400 ms.
        Thread.sleep(300);
        int paused = playedBytes().length;
        Thread.sleep(400);
        assertEquals(paused, playedBytes().length);

        player.resume();
        assertEquals(3, player.getState());
        // Any growth past the paused count shows that output restarted.
        waitFor(() -> playedBytes().length > paused);

        player.stop();
        assertEquals(1, player.getState());
    }

    @Test
    public void stopRightAfterStartEndsTheOutputThread() throws Exception {
        CountDownLatch finished = new CountDownLatch(1);
        // Only onFinished matters here: the latch opens once the output thread reports that it has
        // ended.
        AudioTrackPlayer out = new AudioTrackPlayer(48000, 500, 5, 4, 1, new AudioPlayer.Listener() {
            public void onData(byte[] data, int frames) {}
            public void onError(String text) {}
            public void onFinished() {
                finished.countDown();
            }
        });
        assertNull(out.start());
        out.stop();
        // The five-second bound makes a thread that never ends fail the test instead of hanging
        // it.
        assertTrue(finished.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void fileEndsAtEndOfInput_missingFileReportsNotFound() throws Exception {
        // The same WAV is written to the app's cache so that it is played as a local file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav);
        }
        // Copy-on-write because the listener is called from player threads while the test reads.
        List<String> errors = new CopyOnWriteArrayList<>();
        player.addStateListener(new StoppableWorker.Listener() {
            public void onIdle() {}
            public void onStarting() {}
            public void onStreamError(String text, int code) {
                errors.add(text + "/" + code);
            }
            public void onRunning() {}
            public void onStopping() {}
        });
        // End of input (NETWORK_LOST) ends a file: all of it is played once, then the player stops.
        player.play(station(file.getAbsolutePath(), "file"));
        waitFor(() -> player.getState() == 1);
        // Exact equality, not a prefix: a file plays once, so exactly 192000 bytes arrive.
        assertArrayEquals(pcm, playedBytes());
        assertTrue(errors.isEmpty());

        // A content URI that no provider serves must end in onStreamError with the not-found text
        // and code.
        player.play(station("content://app.radio.none/missing.mp3", "file"));
        waitFor(() -> !errors.isEmpty());
        assertEquals("File not found/" + ErrorCodes.FILE_NOT_FOUND, errors.get(0));
    }

    @Test
    public void recordingIsSavedListedRenamedDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission, the installed locator and a fresh PermissionHelper let
        // RecordingManager write to its save folder.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ServiceLocator.install(app);
        RadioSvc.permissionHelper = new PermissionHelper();
        RecordingManager recordings = new RecordingManager(AppServices.getInstance().getConfigMgr(), player, player);
        List<String> listed = new CopyOnWriteArrayList<>();
        recordings.addListener(new MediaCallback() {
            public void onRecordingStarted(String path) {}
            public void onRecordingFinished(long durationMs, String path) {}
            public void onRecordingDeleted(Station station) {}
            public void onRecordingsChanged() {
                listed.add("changed");
            }
            public void onRecordingStarting() {}
            public void onRecordingAbandoned() {}
        });

        player.play(station(url, null));
        // Waits for the running state so the recording has a stream to capture.
        waitFor(() -> player.getState() == 3);
        assertNull(recordings.startRecording());
        waitFor(() -> player.getRecordedMs() >= 1500);
        assertNull(recordings.stopRecording());

        File dir = new File(recordings.getDefaultSaveFolder().title);
        // onRecordingsChanged marks that the list has been refreshed, so it is read only after
        // that.
        waitFor(() -> listed.size() > 0);
        assertEquals(1, recordings.getRecordings().size());
        Station rec = recordings.getRecordings().get(0);
        // The expected name is two six-digit groups, then the name and id set in station(), then a
        // number, ending in .mp3; the id serves as the failure message.
        assertTrue(rec.id, rec.id.matches("\\d{6}_\\d{6}_Test_s1_\\d+\\.mp3"));

        // The file is a WAV (the stand-in has no mp3 encoder) holding a stretch of the stream.
        byte[] saved = Files.readAllBytes(new File(dir, rec.id).toPath());
        // WAV fields are little-endian; in the 44-byte layout that wav() also writes, offset 22 is
        // the channel count and 24 the sample rate.
        ByteBuffer head = ByteBuffer.wrap(saved).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(saved, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(saved, 8, 4, "US-ASCII"));
        assertEquals(2, head.getShort(22));
        assertEquals(48000, head.getInt(24));
        byte[] data = Arrays.copyOfRange(saved, 44, saved.length);
        // 1500 ms at 192 bytes per ms (48000 × 4 / 1000) is 288000 bytes, more than the
        // 192000-byte clip.
        assertTrue(data.length >= 1500 * 192);
        // The first 64 bytes (16 frames) locate the point in the clip where the recording began.
        int at = indexOf(pcm, Arrays.copyOf(data, 64));
        assertTrue(at >= 0);
        // Each byte must match the clip from that point, wrapping by pcm.length because the
        // recording runs past the clip's end; with at = 4000, byte 188000 is compared with pcm[0].
        for (int i = 0; i < data.length; i++) {
            if (data[i] != pcm[(at + i) % pcm.length]) throw new AssertionError("sample " + i);
        }

        // Renaming moves the file: the old name must vanish and the list entry must carry the new
        // id.
        assertNull(recordings.renameRecording(rec, "morning.mp3"));
        assertFalse(new File(dir, rec.id).exists());
        Station renamed = recordings.getRecordings().get(0);
        assertEquals("morning.mp3", renamed.id);
        assertNull(recordings.deleteRecording(renamed));
        assertFalse(new File(dir, "morning.mp3").exists());
        assertTrue(recordings.getRecordings().isEmpty());
    }

    @Test
    public void equalizerBandsChangeTheGainOfTheirBandOnly() throws Exception {
        byte[] sine = new byte[FRAMES * 4];
        ByteBuffer b = ByteBuffer.wrap(sine).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < FRAMES; i++) {
            // A 1024 Hz tone at amplitude 1000, with the same value on both channels of each
            // frame.
            short v = (short) Math.round(1000 * Math.sin(2 * Math.PI * 1024 * i / 48000.0));
            b.putShort(v).putShort(v);
        }
        wav = wav(sine);
        player.setEqualizerEnabled(true);
        int[] gains = new int[10];
        gains[5] = 12; // the 1 kHz band
        player.setBands(gains);
        // +12 dB scales amplitude by 10^(12/20) ≈ 3.98, so the peak should be near 3980, within
        // 80.
        assertEquals(1000 * 3.98, peakOfPlayedSecond(), 80);

        gains = new int[10];
        gains[0] = 12; // 32 Hz leaves 1 kHz alone
        player.setBands(gains);
        // A tolerance of 40 allows only about 0.34 dB of change (20·log10(1040/1000)).
        assertEquals(1000, peakOfPlayedSecond(), 40);
    }

    /** Plays the served WAV for a second and gives the peak of its second half, from its RMS. */
    private double peakOfPlayedSecond() throws Exception {
        synchronized (played) {
            // Clears earlier output so the buffer starts with this run's first write.
            played.reset();
        }
        assertNull(player.play(station(url, null)));
        waitFor(() -> playedBytes().length >= FRAMES * 4);
        player.stop();
        Thread.sleep(300); // the output thread's last write
        short[] res = new short[FRAMES * 2];
        // The first 48000 frames, read as 96000 interleaved little-endian 16-bit samples.
        ByteBuffer.wrap(playedBytes(), 0, FRAMES * 4).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(res);
        double sum = 0;
        // Only samples 48000 to 95999, the last half second, enter the sum.
        for (int i = res.length / 2; i < res.length; i++) sum += (double) res[i] * res[i];
        // For a sine, peak = RMS × √2, so an RMS of 707 gives a peak of 1000.
        return Math.sqrt(sum / (res.length / 2)) * Math.sqrt(2);
    }

    /**
     * Builds station s1, named Test, whose channel has one link to the same url; the tests pass a
     * null type for the HTTP url and "file" for paths and content URIs.
     */
    private Station station(String url, String type) {
        Station s = new Station();
        s.id = "s1";
        s.name = "Test";
        s.type = type;
        s.streamUrl = url;
        Link link = new Link();
        link.url = url;
        Channel channel = new Channel();
        channel.id = s.id;
        channel.streams = new Link[]{link};
        s.source = channel;
        return s;
    }

    private byte[] playedBytes() {
        synchronized (played) {
            return played.toByteArray();
        }
    }

    /**
     * Wraps the PCM in a 44-byte header: format 1, 2 channels, 48000 Hz, byte rate 192000, block
     * align 4, 16 bits; the RIFF size is 36 plus the data length, 192036 for one second.
     */
    private static byte[] wav(byte[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 2).putInt(48000)
                .putInt(48000 * 4).putShort((short) 4).putShort((short) 16);
        b.put("data".getBytes()).putInt(pcm.length).put(pcm);
        return b.array();
    }

    private static int indexOf(byte[] hay, byte[] needle) {
        // Steps by 4 so only frame-aligned offsets are tried; returns the first match or -1.
        for (int i = 0; i + needle.length <= hay.length; i += 4) {
            if (Arrays.equals(Arrays.copyOfRange(hay, i, i + needle.length), needle)) return i;
        }
        return -1;
    }

    private static void waitFor(Callable<Boolean> cond) throws Exception {
        // Polls every 50 ms for up to 20 seconds and throws AssertionError on timeout; an
        // exception from cond ends the wait at once.
        long end = System.currentTimeMillis() + 20000;
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(50);
        }
    }
}
