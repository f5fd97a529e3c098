/*
 * Wraps a cached file on disk with a lifetime, so a caller can read it as a stream, get its expiry
 * time and split its file name into a name and an extension at the last dash. The name parts are
 * parsed lazily on first request and kept in fields.
 */
package app.radio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;

public class CacheFile implements CacheFileEntry {
    /**
     * The file's last-modified time is the base from which expiry is computed, so setModified
     * moves the expiry time too.
     */
    private File file = null;
    private String name = null;
    private String extension = null;
    private int lifetimeSeconds = 0;

    public CacheFile(File file, int lifetimeSeconds) {
        this.file = file;
        this.lifetimeSeconds = lifetimeSeconds;
    }

    public void setModified(long timestamp) {
        this.file.setLastModified(timestamp);
    }

    public String getName() {
        // If the file name has no dash, or ends in one, parseName leaves both parts null. Each
        // later call then parses again and still returns null.
        if (this.name == null) {
            this.parseName();
        }

        return this.name;
    }

    @Override
    public String getExtension() {
        if (this.extension == null) {
            this.parseName();
        }

        return this.extension;
    }

    public long getExpiryTime() {
        // For example, lastModified 1000000 with lifetimeSeconds 60 gives 1060000.
        return this.file.lastModified() + (long)(this.lifetimeSeconds * 1000);
    }

    @Override
    public String toString() {
        return this.getName() + " " + this.getExtension() + " " + new Date(this.getExpiryTime()) + " " + this.file.getAbsolutePath();
    }

    @Override
    public InputStream openStream() throws FileNotFoundException {
        return new FileInputStream(this.file);
    }

    // splits the file name at its last '-'
    private void parseName() {
        String name = this.file.getName();
        // For example, "abc-def-png" splits into name "abc-def" and extension "png", because
        // lastIndexOf finds the last dash.
        int dotIndex = name.lastIndexOf(45);
        if (dotIndex != -1 && dotIndex != name.length()-1) {
            this.name = name.substring(0, dotIndex);
            this.extension = name.substring(dotIndex + 1);
        }

    }
}
