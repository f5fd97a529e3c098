package com.tellenix.bestradios;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import app.radio.XorOutputStream;

/**
 * Stand-in for the station servers: serves the folder stubs/station-server on 127.0.0.1 at the
 * port written in its file "port" (the stand-in guide's URLs name that port). A .wav file is sent
 * as a live stream: its header with an open length, then its samples over and over at their own
 * pace, until the player hangs up. It is also the icon mirror (AppRun sets icon.mirror to it):
 * /ico/<country>/<id> is logo/<id>.png, XOR-wrapped with its id by the app's own XorOutputStream
 * as the icon loaders read mirror files. Every request is printed.
 */
public class StationServer {
    public static final File ROOT = new File("stubs/station-server");

    private final HttpServer server;

    public static int port() throws IOException {
        return Integer.parseInt(new String(Files.readAllBytes(new File(ROOT, "port").toPath())).trim());
    }

    public StationServer() throws IOException {
        int port = port();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "station-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("station server: http://127.0.0.1:" + port + "/ serving " + ROOT.getPath());
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean icon = path.matches("/ico/[^/]+/[^/]+");
        String id = path.substring(path.lastIndexOf('/') + 1);
        File file = (icon ? new File(ROOT, "logo/" + id + ".png") : new File(ROOT, path)).getCanonicalFile();
        if (!file.getPath().startsWith(ROOT.getCanonicalPath()) || !file.isFile()) {
            System.out.println("station server: " + ex.getRequestMethod() + " " + path + " -> 404");
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String name = file.getName();
        System.out.println("station server: " + ex.getRequestMethod() + " " + path + " -> 200");
        if (icon) {
            ByteArrayOutputStream wrapped = new ByteArrayOutputStream();
            try (OutputStream out = new XorOutputStream(wrapped, id)) {
                out.write(body);
            }
            body = wrapped.toByteArray();
            name = "icon";
        }
        if (name.endsWith(".wav")) {
            ex.getResponseHeaders().set("Content-Type", "audio/wav");
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                streamWav(body, out);
            } catch (IOException closed) {
                System.out.println("station server: " + path + " stream closed by the player");
            }
            return;
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".json") ? "application/json" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Sends the file's fmt chunk with RIFF and data sizes left open, then its samples in a loop,
     * a tenth of a second at a time.
     */
    private static void streamWav(byte[] wav, OutputStream out) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12, dataStart = -1, dataLen = 0, byteRate = 32000;
        byte[] fmt = null;
        while (pos + 8 <= wav.length) {
            String id = new String(wav, pos, 4, "US-ASCII");
            int size = b.getInt(pos + 4);
            if (id.equals("fmt ")) {
                fmt = Arrays.copyOfRange(wav, pos, pos + 8 + size);
                byteRate = b.getInt(pos + 16);
            } else if (id.equals("data")) {
                dataStart = pos + 8;
                dataLen = Math.min(size, wav.length - dataStart);
                break;
            }
            pos += 8 + size + (size & 1);
        }
        if (fmt == null || dataStart < 0)
            throw new IOException("not a PCM wav file");
        ByteBuffer head = ByteBuffer.allocate(12 + fmt.length + 8).order(ByteOrder.LITTLE_ENDIAN);
        head.put("RIFF".getBytes("US-ASCII")).putInt(0xFFFFFFFF).put("WAVE".getBytes("US-ASCII"));
        head.put(fmt).put("data".getBytes("US-ASCII")).putInt(0xFFFFFFFF);
        out.write(head.array());
        int chunk = Math.max(2, byteRate / 10 & ~3);
        int off = 0;
        long next = System.currentTimeMillis();
        while (true) {
            int n = Math.min(chunk, dataLen - off);
            out.write(wav, dataStart + off, n);
            out.flush();
            off = (off + n) % dataLen;
            next += 1000L * n / byteRate;
            long wait = next - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
