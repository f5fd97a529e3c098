package kom.aacx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Drives the native player as StreamPlayer does, and the recorder as RadioPlayer does. */
@RunWith(RobolectricTestRunner.class)
public class YPlayerTest {
    private static final int N = 4410; // 0.2 s of mono at 22050 Hz
    private final short[] source = new short[N];
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void serveWav() throws Exception {
        for (int i = 0; i < N; i++) source[i] = (short) (Math.sin(i * 0.05) * 20000);
        byte[] wav = wav(22050, 1, source);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/moved", ex -> {
            ex.getResponseHeaders().add("Location", "/a.wav");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/a.wav", ex -> {
            ex.sendResponseHeaders(200, wav.length);
            ex.getResponseBody().write(wav);
            ex.close();
        });
        server.createContext("/stall", ex -> {
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            out.write(wav, 0, 1044); // header and 500 frames, then nothing until the test ends (10 s at most)
            out.flush();
            try { release.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { /* end */ }
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void monoWavOverHttpComesOutAsStereoAt48kHzAndRecordsToWav() throws Exception {
        int h = YPlayer.createInstance();
        YPlayer.setStdRate(h, 48000);
        assertEquals(0, YPlayer.openUrl(h, base + "/moved"));
        assertEquals(22050, YPlayer.getRawRate(h));
        assertEquals(1, YPlayer.getChannels(h));
        assertEquals(200, YPlayer.getDurationMilis(h));

        byte[] data = new byte[4000];
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int count;
        while ((count = YPlayer.getRawData(h, data)) > 0) pcm.write(data, 0, count * 4);
        assertEquals(YPlayer.ERROR_IO, count); // end of input: NETWORK_LOST, not 0
        YPlayer.closeUrl(h);
        YPlayer.destroyInstance(h);

        short[] out = samples(pcm.toByteArray(), 0);
        assertEquals(((N - 1) * 48000L / 22050 + 1) * 2, out.length);
        for (int k = 0; k < out.length / 2; k++) assertEquals(out[2 * k], out[2 * k + 1]);
        // Output frame 320·m lies exactly on input frame 147·m (48000/22050 = 320/147).
        for (int m = 0; 320 * m < out.length / 2; m++) assertEquals(source[147 * m], out[640 * m]);

        File rec = File.createTempFile("rec", ".mp3");
        int r = YPlayer.recCreateInst();
        assertEquals(0, YPlayer.recStart(r, rec.getPath(), 128, YPlayer.CONFIG_GAMMA, 3, 48000, 48000));
        byte[] bytes = pcm.toByteArray();
        int half = bytes.length / 8 * 4;
        assertEquals(half / 4, YPlayer.recSave(r, Arrays.copyOf(bytes, half), half / 4));
        byte[] rest = Arrays.copyOfRange(bytes, half, bytes.length);
        assertEquals(rest.length / 4, YPlayer.recSave(r, rest, rest.length / 4));
        YPlayer.recStop(r);
        YPlayer.recDestroyInst(r);

        byte[] file = Files.readAllBytes(rec.toPath());
        assertEquals(new String(wav(48000, 2, out), 0, 44, "ISO-8859-1"), new String(file, 0, 44, "ISO-8859-1"));
        assertTrue(Arrays.equals(out, samples(file, 44)));
        rec.delete();
    }

    @Test
    public void cancelEndsABlockedRead() throws Exception {
        int h = YPlayer.createInstance();
        assertEquals(0, YPlayer.openUrl(h, base + "/stall"));
        byte[] data = new byte[400000];
        assertTrue(YPlayer.getRawData(h, data) > 0);
        new Thread(() -> {
            try { Thread.sleep(300); } catch (InterruptedException e) { /* go on */ }
            YPlayer.cancelOperation(h);
        }).start();
        assertEquals(YPlayer.ERROR_CLOSED, YPlayer.getRawData(h, data));
        YPlayer.closeUrl(h);
        YPlayer.destroyInstance(h);
    }

    private static byte[] wav(int rate, int channels, short[] s) {
        ByteBuffer b = ByteBuffer.allocate(44 + s.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + s.length * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) channels).putInt(rate).putInt(rate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16).put("data".getBytes()).putInt(s.length * 2);
        for (short v : s) b.putShort(v);
        return b.array();
    }

    private static short[] samples(byte[] b, int off) {
        short[] s = new short[(b.length - off) / 2];
        ByteBuffer.wrap(b, off, b.length - off).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
        return s;
    }
}
