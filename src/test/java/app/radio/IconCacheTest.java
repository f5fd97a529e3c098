package app.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconCacheTest {

    /**
     * Callback that records the surface and opens a latch. This lets await block the test thread
     * until the icon arrives from another thread, failing after 20 seconds.
     */
    static class Result implements IconCallback {
        final CountDownLatch done = new CountDownLatch(1);
        Surface surface;

        @Override
        public void onIconReady(String url, Surface surface) {
            this.surface = surface;
            done.countDown();
        }

        Surface await() throws InterruptedException {
            assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
            return surface;
        }
    }

    /**
     * Encodes a single-colour RGB PNG of the given size in memory.
     */
    private static byte[] png(int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void logoLoadsFromTheServerOnThisMachineAndFromAFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String id = "au-abc1";
        // The mirror keeps logos XOR-wrapped with their id; XorInputStream wraps and unwraps alike.
        ByteArrayOutputStream wrapped = new ByteArrayOutputStream();
        IoUtils.copy(new XorInputStream(new ByteArrayInputStream(png(64, 64, 0x2060c0)), id), wrapped);
        // Port 0 lets the system choose a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/3201/ico/au/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith("/" + id);
            // An unknown path gets 404 with length -1, which sends no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? wrapped.size() : -1);
            if (found)
                exchange.getResponseBody().write(wrapped.toByteArray());
            exchange.close();
        });
        server.start();
        System.setProperty("icon.mirror", "http://127.0.0.1:" + server.getAddress().getPort() + "/3201");
        try {
            FactoryHolder.setFactory(new AndroidPlatform(context));
            IconCache icons = new IconCache(null);

            Result remote = new Result();
            // The first request returns null and answers through the callback once downloaded. The
            // second call, after the callback, returns that same surface directly.
            assertEquals(null, icons.getIconLoader().loadIcon(id, 64, remote));
            Surface logo = remote.await();
            assertNotNull("logo from the server", logo);
            assertEquals(64, logo.getWidth());
            // The PNG has no alpha channel, so the decoded pixel is the written colour with full
            // alpha ff on top.
            assertEquals(0xff2060c0, ((android.graphics.Bitmap) logo.getHandle()).getPixel(32, 32));
            assertEquals(logo, icons.getIconLoader().loadIcon(id, 64, new Result()));

            File file = new File(context.getFilesDir(), "logo.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // a wide logo: fitted into the square, centred, with empty bands above and below
                out.write(png(64, 32, 0xc06020));
            }
            Result local = new Result();
            icons.getLocalLoader().loadIcon(file.getAbsolutePath(), 32, 32, local);
            assertNotNull("logo from a file", local.await());
            android.graphics.Bitmap fitted = (android.graphics.Bitmap) local.surface.getHandle();
            // A 64x32 image fitted into 32x32 is scaled by half to 32x16 and centred, filling rows
            // 8 to 23. Pixel (16,20) lies inside it, and (16,2) lies in the empty top band, which
            // stays 0.
            assertEquals(0xffc06020, fitted.getPixel(16, 20));
            assertEquals(0, fitted.getPixel(16, 2));
        } finally {
            System.clearProperty("icon.mirror");
            server.stop(0);
        }
    }
}
