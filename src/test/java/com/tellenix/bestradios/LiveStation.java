package com.tellenix.bestradios;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmerix.radio.mgr.RadioSvc;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.radio.Channel;
import app.radio.ChannelUtils;
import app.radio.Frequency;
import app.radio.Link;
import app.radio.Station;

/**
 * A live WAV stream on 127.0.0.1 that sends a tenth of a second of tone every 100 ms until
 * closed, the stations that play it, and the app's start as its entry points make it.
 */
class LiveStation implements AutoCloseable {
    private final HttpServer server;
    private volatile boolean open = true;

    LiveStation() throws Exception {
        // Port 0 lets the OS pick a free port, and only loopback can reach it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/live.wav", ex -> {
            // A length of 0 makes the body chunked with no set end, as a live stream needs.
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            try {
                out.write(header());
                // 2205 16-bit mono samples at 22050 Hz are 0.1 s of sound, or 4410 bytes.
                byte[] chunk = new byte[2205 * 2];
                ByteBuffer bb = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                // Peak 8000 stays well inside the 16-bit range; 0.1 rad per sample at 22050 Hz is
                // a tone of about 351 Hz.
                for (int i = 0; i < 2205; i++) bb.putShort((short) (Math.sin(i * 0.1) * 8000));
                // Volatile so close() on the test thread stops this loop on the server's thread.
                while (open) {
                    out.write(chunk);
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // the player went away
            }
            ex.close();
        });
        server.start();
    }

    /** A station whose one stream is this server's live WAV. */
    Station station(String id, String name) {
        Link link = new Link();
        link.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/live.wav";
        Channel channel = new Channel();
        channel.id = id;
        channel.name = name;
        channel.streams = new Link[]{link};
        channel.webs = new Link[0];
        Link noSongInfo = new Link();
        noSongInfo.type = "none";
        channel.metas = new Link[]{noSongInfo};
        channel.freqs = new Frequency[0];
        Station station = ChannelUtils.getChannelItem(channel);
        station.name = name;
        return station;
    }

    private static byte[] header() {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // A RIFF size beyond anything sent, so a reader never reaches the end of the stream.
        b.put("RIFF".getBytes()).putInt(0x7fffffff).put("WAVE".getBytes());
        // PCM format 1, 1 channel, 22050 Hz, byte rate 22050 × 2 = 44100, block align 2, 16 bits;
        // this must match the chunk built above.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(22050).putInt(44100).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(0x7ffffff0);
        return b.array();
    }

    @Override
    public void close() {
        open = false;
        // Stopping the player drops its connection, so the handler's write fails and it leaves.
        if (RadioSvc.playerApi != null) RadioSvc.playerApi.stop();
        // 0 means the server does not wait for open exchanges.
        server.stop(0);
    }

    /** RadioSvc.init as the wake-up receiver starts it when no activity has. */
    static void startApp() {
        // Only the first call per JVM does the start; later tests reuse it.
        if (!RadioSvc.isReady()) RadioSvc.setContext(RuntimeEnvironment.getApplication());
        assertTrue(RadioSvc.isReady());
    }

    /** Runs the main looper until the condition holds, for at most ms milliseconds. */
    static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // The main looper is paused under Robolectric, so posted work only runs here; the
            // sleep leaves the player's threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // One last check, so a condition that turns true at the deadline still passes.
        return condition.getAsBoolean();
    }
}
