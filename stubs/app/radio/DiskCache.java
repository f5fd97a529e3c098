package app.radio;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for the ads SDK's disk cache (Volley-shaped DiskBasedCache): a folder of entries.
 */
public class DiskCache {
    private final File root;

    /**
     * maxSizeBytes is ignored. Volley's DiskBasedCache prunes entries once the cache grows past
     * it.
     */
    public DiskCache(File root, int maxSizeBytes) {
        this.root = root;
    }

    public DiskCache(String rootPath) {
        this(new File(rootPath), 0);
    }

    public void initialize() {
        root.mkdirs();
    }

    /**
     * Records the key as an entry file in the cache folder.
     */
    public void write(String key) {
        initialize();
        try {
            new File(root, key).createNewFile();
        } catch (IOException e) {
            AdLog.warning("Cache write failed: " + key, e);
        }
    }

    /**
     * A cached response.
     */
    public static class Entry {
    }
}
