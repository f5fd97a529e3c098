/*
 * Loads channel icons as bitmaps for a bounded memory cache. The inner IconFetcher resolves each
 * request key to an "ico/<group>/<key>" path, reads from the local cache directory first and then
 * from the network Storage, and XOR-decodes streams with the key. When the content is not an
 * image, it is parsed as a text overlay, which is drawn onto a separately loaded background icon.
 * Two LoadCallbacks count finished loads per slot (0 and 1) under a shared lock. When a slot's
 * pending count reaches zero, the slot's success and failure totals go to every registered
 * ItemMoveListener, and the counters are reset.
 */
package app.radio;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class IconLoader implements ProgressListener {
    /**
     * The bounded map shared with the IconFetcher. It stores each IconRequest under its key
     * string.
     */
    BoundedMap<Object, Object> memoryCache;
    private Storage network;
    private CacheStorage storage;
    /**
     * Each counter array has two slots: index 0 is counted through networkCallback and index 1
     * through cacheCallback. All three arrays are read and written only inside the lock.
     */
    private int[] pendingCounts;
    private int[] loadedCounts;
    private int[] failedCounts;
    /**
     * Runs icon jobs against the memory cache on the two executors taken from HolderInfo. It is
     * also used to queue background icons that loadBitmap could not find.
     */
    private IconFetcher memoryLoader;
    private IconLoader.LoadCallback networkCallback;
    private IconLoader.LoadCallback cacheCallback;
    /**
     * Set to false in the static block, so openCachedStream always wraps network streams in the
     * XOR decoder.
     */
    private static boolean useRawStreams;
    private List<ItemMoveListener> listeners;
    private Object lock;
    private static final String TAG;

    public IconLoader(BoundedMap<Object, Object> memoryCache, Storage network, HolderInfo holderInfo, CacheStorage storage) {
        this.lock = new Object();
        this.pendingCounts = new int[]{0, 0};
        this.loadedCounts = new int[]{0, 0};
        this.failedCounts = new int[]{0, 0};
        this.networkCallback = new LoadCallback(0);
        this.cacheCallback = new LoadCallback(1);
        // The list is synchronized so that threads can register listeners while a notification
        // copies it.
        this.listeners = Collections.synchronizedList(new LinkedList<>());
        this.memoryCache = memoryCache;
        this.network = network;
        this.storage = storage;
        this.memoryLoader = new IconLoader.IconFetcher(memoryCache, holderInfo.getThird(), holderInfo.getSecond());
    }

    @Override
    public void setMemoryCacheSize(int size) {
        this.memoryLoader.resize(size);
    }

    class IconFetcher extends AbstractCache<IconRequest, Bitmap> {
        public IconFetcher(BoundedMap<Object, Object> cache, JobExecutor firstExecutor, JobExecutor secondExecutor) {
            super(cache, firstExecutor, secondExecutor);
        }


        @Override
        protected Bitmap loadFromSource(IconRequest job, JobAware jobAware) throws StreamException {
            // Reads one icon through storage.fetchFile, which may download it under the given job.
            // It returns null when no file comes back. If the decoded stream is not a bitmap, the
            // icon is treated as a text overlay and built from the cache directory (source 0). An
            // unknown overlay version and any IOException both become StreamException code 8.
            Bitmap bitmap = null;
            String chnGrpId = IconLoader.this.extractChannelGroup(job.key);
            String path = "ico/" + chnGrpId + "/" + job.key;
            File file = IconLoader.this.storage.fetchFile(path, jobAware);
            if (file != null) {
                FileInputStream fis = null;
                XorInputStream2 xorFis = null;
                try {
                    fis = new FileInputStream(file);
                    xorFis = new XorInputStream2(fis, job.key);
                    bitmap = IconLoader.this.decodeBitmap(xorFis, false);
                    if (bitmap == null) {
                        try {
                            bitmap = IconLoader.this.loadBitmap(0, chnGrpId, job.key);
                        } catch (UnknownVersionException e) {
                            e.printStackTrace();
                            throw new StreamException(8, "Invalid ics", e);
                        }
                    }
                } catch (IOException e) {
                    throw new StreamException(8, "Failed to load image", e);
                } finally {
                    // The decoder is closed before the raw file stream it wraps, and both closes
                    // are attempted even when decoding throws.
                    FileUtil.closeQuietly(xorFis);
                    FileUtil.closeQuietly(fis);
                }
            }
            return bitmap;
        }

        @Override
        protected Bitmap loadFromSource(IconRequest job) throws FileNotFoundException {
            // Tries the cache directory first and then the network. At each source it decodes the
            // stream as a bitmap and, failing that, renders it as a text overlay. overlayFailed
            // records whether the most recent overlay attempt threw. Only a successful return from
            // the cache-directory overlay clears it.
            Bitmap bitmap = null;
            String chnGrpId = IconLoader.this.extractChannelGroup(job.key);
            InputStream stream = IconLoader.this.openStorageStream(chnGrpId, job.key, false);
            boolean foundInStorage = false;
            boolean overlayFailed = false;
            if (stream != null) {
                foundInStorage = true;
                bitmap = IconLoader.this.decodeBitmap(stream, false);
                if (bitmap == null) {
                    overlayFailed = true;

                    try {
                        bitmap = IconLoader.this.loadBitmap(0, chnGrpId, job.key);
                        overlayFailed = false;
                    } catch (UnknownVersionException e) {
                        // falls through to the bundled stream below
                    }
                }
            }

            if (bitmap == null) {
                // The cache-directory stream, if one was opened, is closed here before the network
                // stream replaces it.
                FileUtil.closeQuietly(stream);
                stream = IconLoader.this.openCachedStream(chnGrpId, job.key);
                bitmap = IconLoader.this.decodeBitmap(stream, false);
                if (bitmap == null) {
                    try {
                        bitmap = IconLoader.this.loadBitmap(1, chnGrpId, job.key);
                    } catch (UnknownVersionException e) {
                        overlayFailed = true;
                    }
                }
            }

            FileUtil.closeQuietly(stream);
            // Example: the cached file exists but is neither a bitmap nor a known overlay, and the
            // network overlay also throws. The local file is then deleted if it is at least 60
            // seconds old, so a later load can fetch it again, and the player's default icon is
            // returned meanwhile.
            if (bitmap == null && foundInStorage && overlayFailed) {
                IconLoader.this.deleteExpired(chnGrpId, job.key, 60);
                bitmap = AppServices.getInstance().getPlayerMgr().getIcon();
            }
            return bitmap;
        }

        @Override
        protected void putEntry(BoundedMap<Object, Object> cache, IconRequest key, Bitmap value) {
            // The request carries its result, but only non-null results are cached, so a failed
            // key is loaded again on its next request.
            key.bitmap = value;
            if (value != null) {
                cache.put(key.key, key);
            }
        }

        @Override
        protected boolean sameKey(IconRequest first, IconRequest second) {
            // isStale returns false for every input, so two requests match when their key strings
            // are equal, whatever their sizes.
            return first.key.equals(second.key) && !IconLoader.this.isStale(first, second.width, second.height);
        }
    }

    private void onLoadFinished(int index, boolean success) {
        // Counters are changed under the lock, but listeners are called after the lock is
        // released, so a listener cannot block other loads from finishing. Example: with pending 2
        // in slot 0, one success and then one failure bring pending to 0. Listeners then get
        // onNetworkBatchDone(1, 1), and the slot's totals restart from zero.
        boolean allDone = false;
        int successCount = -1;
        int failureCount = -1;
        synchronized(this.lock) {
            this.pendingCounts[index]--;

            if (success) {
                ++this.loadedCounts[index];
            } else {
                ++this.failedCounts[index];
            }

            if (this.pendingCounts[index] == 0) {
                successCount = this.loadedCounts[index];
                failureCount = this.failedCounts[index];
                this.failedCounts[index] = 0;
                this.loadedCounts[index] = 0;
                allDone = true;
            }
        }

        if (allDone) {
            if (index == 0) {
                this.notifyNetworkBatchDone(successCount, failureCount);
            } else {
                this.notifyCacheBatchDone(successCount, failureCount);
            }
        }

    }
    class LoadCallback implements ResultHandler<Bitmap> {
        /**
         * Turns each result or error into a count for its slot. Errors count as failures whatever
         * the flag says.
         */
        private int slot;

        public LoadCallback(int index) {
            this.slot = index;
        }

        @Override
        public void onError(Exception error, boolean flag) {
            IconLoader.this.onLoadFinished(this.slot, false);
        }


        @Override
        public void onResult(Bitmap result) {
            IconLoader.this.onLoadFinished(this.slot, true);
        }

        @Override
        public void setJob(Listener job) {
        }
    }

    private String extractChannelGroup(String channelId) {
        // Returns the part of the channel id before its first dash, for example "abc-12" gives
        // "abc". Without a dash it returns null, and the callers then build paths containing
        // "null".
        int dashIndex = channelId.indexOf(45);
        String group;
        if (dashIndex == -1) {
            group = null;
        } else {
            group = channelId.substring(0, dashIndex);
        }

        return group;
    }

    /**
     * Opens the icon through the network Storage, not the cache directory. Any exception,
     * including from the decoder wrapper, yields null instead of propagating.
     */
    private InputStream openCachedStream(String chnGrpId, String chnId) {
        if (chnGrpId == null || chnId == null || chnGrpId.equals("null")) {
            // A bad group or id only produces a printed stack trace for diagnosis; the lookup
            // still goes ahead with the path as built.
            RuntimeException trace = new RuntimeException("chnGrpId=" + chnGrpId + " chnId=" + chnId);
            trace.printStackTrace();
        }

        InputStream stream = null;
        String path = "ico/" + chnGrpId + "/" + chnId;

        try {
            stream = this.network.openStream(path);

            if (!useRawStreams) {
                stream = new XorInputStream2(stream, chnId);
            }
        } catch (Exception e) {
            // a missing stream is reported as null
        }

        return stream;
    }

    private InputStream openStorageStream(String chnGrpId, String chnId, boolean raw) throws FileNotFoundException {
        // Returns null when the file does not exist under the cache directory. Otherwise it
        // returns an open stream that the caller must close, XOR-decoded with the channel id
        // unless raw is set.
        File cacheDir = this.storage.getCacheDir();
        String path = "ico/" + chnGrpId + "/" + chnId;
        File file = new File(cacheDir, path);
        InputStream result = null;
        if (file.exists()) {
            FileInputStream fileStream = new FileInputStream(file);
            InputStream stream;
            if (raw) {
                stream = fileStream;
            } else {
                XorInputStream2 xorStream = new XorInputStream2(fileStream, chnId);
                stream = xorStream;
            }

            result = stream;
        }

        return result;
    }

    private void deleteExpired(String chnGrpId, String chnId, int maxAgeSeconds) {
        File cacheDir = this.storage.getCacheDir();
        String path = "ico/" + chnGrpId + "/" + chnId;
        File file = new File(cacheDir, path);
        if (file.exists()) {
            // Age is truncated to whole seconds. For example, a file modified 90 seconds ago with
            // a maximum of 60 is deleted, and one modified 30 seconds ago is kept.
            long age = System.currentTimeMillis() - file.lastModified();
            age /= 1000L;
            if (age >= (long)maxAgeSeconds) {
                file.delete();
            }
        }

    }

    private Bitmap loadBitmap(int source, String chnGrpId, String chnId) throws UnknownVersionException {
        // Builds an icon from a text overlay. Source 0 reads from the cache directory and source 1
        // from the network. The overlay names a background icon in the same group, which is
        // decoded and drawn under the overlay. It returns null when there is no overlay stream, no
        // background name, or no background stream, and the default player icon when the
        // background is not a bitmap. UnknownVersionException is not caught here and reaches the
        // caller.
        Bitmap bitmap = null;
        InputStream overlayStream = null;
        InputStream backgroundStream = null;

        try {
            TextOverlay overlay = null;
            String background = null;
            overlayStream = null;
            backgroundStream = null;
            if (source == 0) {
                overlayStream = this.openStorageStream(chnGrpId, chnId, false);
            } else {
                overlayStream = this.openCachedStream(chnGrpId, chnId);
            }

            if (overlayStream != null) {
                overlay = TextOverlay.parse(overlayStream);
                background = overlay.getBackground();
            }

            if (background != null) {
                if (source == 0) {
                    backgroundStream = this.openStorageStream(chnGrpId, background, false);
                } else {
                    backgroundStream = this.openCachedStream(chnGrpId, background);
                }

                if (backgroundStream != null) {
                    Bitmap backgroundBitmap = this.decodeBitmap(backgroundStream, true);
                    if (backgroundBitmap != null) {
                        bitmap = overlay.draw(backgroundBitmap);
                    } else {
                        bitmap = AppServices.getInstance().getPlayerMgr().getIcon();
                    }
                } else {
                    // A background missing from the cache directory is queued for loading into the
                    // memory cache with no result handler, so only a later load of this icon can
                    // use it.
                    if (source == 0) {
                        IconRequest request = new IconRequest(background, -1, -1);
                        this.memoryLoader.fetchAsync(request, (ResultHandler<Bitmap>) null);
                    }

                }
            } else {
                backgroundStream = null;
            }
        } catch (IOException e) {
            // I/O errors are logged and the method returns null, which lets the callers fall
            // through to their next source.
            e.printStackTrace();
            Logger2.logIndented(TAG, 1, "err" + e);
        } finally {
            // Both streams are closed on every path; closeQuietly is called even when a stream is
            // still null.
            FileUtil.closeQuietly(overlayStream);
            FileUtil.closeQuietly(backgroundStream);
        }

        return bitmap;
    }

    private Bitmap decodeBitmap(InputStream stream, boolean flag) {
        Bitmap bitmap = BitmapLoader.decodeSampled(stream, 1, flag);
        return bitmap;
    }

    /**
     * Completed batches from slot 0 are reported through onNetworkBatchDone.
     */
    private void notifyNetworkBatchDone(int successCount, int failureCount) {
        // The listener list is copied first, so each callback runs on a snapshot and may add or
        // remove listeners without disturbing this loop.
        Iterator<ItemMoveListener> it = new LinkedList<>(this.listeners).iterator();

        while(it.hasNext()) {
            ItemMoveListener listener = it.next();
            listener.onNetworkBatchDone(successCount, failureCount);
        }

    }

    /**
     * Completed batches from slot 1 are reported through onCacheBatchDone.
     */
    private void notifyCacheBatchDone(int successCount, int failureCount) {
        // Works on a snapshot for the same reason as notifyNetworkBatchDone.
        Iterator<ItemMoveListener> it = new LinkedList<>(this.listeners).iterator();

        while(it.hasNext()) {
            ItemMoveListener listener = it.next();
            listener.onCacheBatchDone(successCount, failureCount);
        }

    }

    private boolean isStale(IconRequest request, int width, int height) {
        // Always false, which makes sameKey compare keys only.
        return false;
    }

    static {
        useRawStreams = false;
        TAG = IconLoader.class.getSimpleName();
        useRawStreams = false;
    }
}
