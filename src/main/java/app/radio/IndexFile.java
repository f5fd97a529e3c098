package app.radio;

import java.io.File;
import java.util.List;

/**
 * A mirror's decrypted index: its file lines, fresh until the file's last-modified time plus the
 * lifetime. getExpiryTime gives that expiry time in milliseconds.
 */
public class IndexFile implements ResourceInfo {
    private final File file;
    private final int lifetimeSeconds;
    private final List<String> lines;

    public IndexFile(File file, int lifetimeSeconds, List<String> lines) {
        this.file = file;
        this.lifetimeSeconds = lifetimeSeconds;
        this.lines = lines;
    }

    @Override
    public long getExpiryTime() {
        // 1000L makes the product a long, so a large lifetime does not overflow int. For a missing
        // file, lastModified is 0, so the expiry is just the lifetime in milliseconds.
        return file.lastModified() + lifetimeSeconds * 1000L;
    }

    @Override
    public List<String> getKeys() {
        return lines;
    }

    @Override
    public String toString() {
        return file.getName() + " " + lines.size() + " lines";
    }
}
