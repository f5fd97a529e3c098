/*
 * Implements CacheStorage by downloading files and encrypted index files from a list of mirror
 * base URLs into a local cache directory with FILE, INDEX and FLAG subdirectories. fetchFile and
 * fetchIndex both go through downloadTo, which checks a flood-protection flag file, asks
 * openStream for a stream from the mirrors in rotating order, and writes the data to a temporary
 * file before renaming it into place. Index files are decrypted and split into trimmed lines by
 * readIndexLines, both after fetching and when loadIndex reads a previously stored copy.
 * Per-mirror error counters and the rotation index are shared across calls.
 */
package app.radio;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.NoSuchPaddingException;

import lombok.SneakyThrows;

/**
 * Downloads files from one or more "mirror" servers of a static archive
 * that uses the following directory structure on each of the mirrors:
 *
 *     root/
 *         D1/_index               -- an encrypted list of other files in this directory
 *         D1/file-1.dat
 *         D1/file-2.dat
 *         E1/_index
 *         E1/_index-bak
 *         E1/rev-1.dat
 *         E1/rev-2.dat
 *         E1/rev-3.dat
 *
 * Clients are expected to know the <tt>D1...</tt> and <tt>E1...</tt> directory names
 * that they wish to use in advance.
 *
 * Each mirror server is configured on construction, along with the key that can decrypt the
 * index file.  The mirrors are contacted in round-robin fashion, falling back on the other
 * mirrors.
 */
public class MirrorDownloader implements CacheStorage {

    private static final String logTag;

    static {
        logTag = MirrorDownloader.class.getSimpleName();
    }

    protected String[] mirrors;   // URLs, ending with trailing slash when composed into URL

    // after a not-found error from a mirror, skip it for the next 30 attempts
    protected AtomicInteger[] mirrorErrors;

    protected File cacheDir;
    protected File fileDir;
    protected File indexDir;
    protected File flagDir;

    protected String indexKey;
    /**
     * Selects the "_index-bak" name instead of "_index" for both loadIndex and fetchIndexTo.
     */
    protected boolean useBackupIndex = false;

    /**
     * When true, a download that no mirror can serve leaves a flag file, and that name is refused
     * for the next 60 seconds.
     */
    private boolean floodProtect = true;

    /**
     * used as a poor man's round-robin distribution of files between servers; this does not need to be thread-safe.
     */
    private int nextMirror = 0;

    private Properties properties;

    private static final SecureRandom random = new SecureRandom();

    // =================================================================================================================
    // PUBLIC

    public MirrorDownloader(String[] mirrors, File cacheDir, String indexKey) {
        this.properties = new Properties();
        // an empty mirror string means no mirror
        List<String> usable = new LinkedList<>();
        for (String mirror : mirrors) {
            if (!mirror.isEmpty()) {
                // Empty strings are dropped and a trailing slash is added, e.g. "base" becomes
                // "base/", so names can be appended directly.
                usable.add(mirror.endsWith("/") ? mirror : mirror + "/");
            }
        }
        this.mirrors = usable.toArray(new String[0]);
        mirrorErrors = new AtomicInteger[this.mirrors.length];
        for (int i = 0; i < mirrorErrors.length; i++) {
            mirrorErrors[i] = new AtomicInteger(0);
        }
        this.cacheDir = cacheDir;
        this.indexKey = indexKey;
        fileDir = new File(cacheDir, "FILE");
        indexDir = new File(cacheDir, "INDEX");
        flagDir = new File(cacheDir, "FLAG");
    }

    @Override
    public File getCacheDir() {
        // Returns the FILE subdirectory, the same place fetchFile stores downloads, so local
        // lookups find what was fetched.
        return fileDir;
    }

    @Override
    public File fetchFile(String fileName, JobAware job) {
        Listeners listeners = new Listeners();
        // The job receives the Listeners before the download starts, and openStream adds each
        // request it creates to them.
        if (job != null) {
            job.setJob(listeners);
        }
        return downloadTo(fileName, fileDir, listeners);
    }

    @Override
    public ResourceInfo fetchIndex(String indexKey, JobAware job) {
        Listeners listeners = new Listeners();
        if (job != null)
            job.setJob(listeners);
        // The parameter shadows the field: here it names the directory whose index is fetched,
        // while readIndexLines still gets the field as the decryption key.
        return fetchIndexTo(indexKey, indexDir, listeners);
    }

    @Override
    public ResourceInfo loadIndex(String key) {
        String fileName = key + "/" + (useBackupIndex ? "_index-bak" : "_index");
        File file = new File(indexDir, fileName);
        if (!file.exists())
            return null;
        try {
            List<String> lines = readIndexLines(file, indexKey);
            // A stored index that fails to decrypt or read is treated as absent, so the caller
            // falls back to fetching.
            return new IndexFile(file, 120, lines);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // =================================================================================================================

    @SneakyThrows
    protected File downloadTo(String fileName, File parentDir, Listeners listeners) {
        // With @SneakyThrows the checked exceptions thrown below propagate without a throws
        // clause; a null return means no mirror had the file.
        File downloadedFile = null;
        // A name flagged within the last minute is refused after a short pause, without contacting
        // any mirror.
        if (floodProtect && isFlagged(fileName)) {
            Logger2.logMessage(logTag, "floodProtect sleep");
            try {
                Thread.sleep(500);
            }
            catch (Exception e) {
                //  Ignore.
            }
            throw new StreamException(2, "Flood protect flagged");
        }

        InputStream is = openStream(fileName, listeners);
        if (is == null) {
            // Only a null stream sets the flag; a StreamException from openStream propagates
            // without flagging.
            if (floodProtect) {
                try {
                    setFlag(fileName);
                }
                catch (IOException x) {
                    throw new StreamException(8, "Failed to save flag file");
                }
            }
            return null;
        }

        long r = random.nextLong();
        // Data goes to a temporary name with a random suffix and is renamed only after the full
        // write, so concurrent downloads of the same name use separate temporary files.
        File wip = new File(parentDir, fileName + "_" + r + ".tmp");
        File file = new File(parentDir, fileName);
        try {
            FileUtil.writeToFile(is, wip);
            wip.renameTo(file);
            downloadedFile =  file;
        }
        catch (IOException x) {
            wip.delete();
            throw new StreamException(8, "Failed save file", x);
        }

        return downloadedFile;
    }

    @SneakyThrows
    private InputStream openStream(String fileName, Listeners listeners) {
        StreamException lastException = null;

        // the index-th mirror to handle a request will be the first tried
        int index = nextMirror;
        int count = mirrors.length;
        if (count == 0) {
            return null;
        }
        // Advances the rotation once per call, so with three mirrors successive calls start at 0,
        // 1, 2, 0 while each call still tries all three.
        nextMirror = (index + 1) % count;

        for(int retry = 0; retry < count; retry++) {
            int mirrorIndex = (index + retry) % count;
            String mirror = mirrors[ mirrorIndex ];
            String url = fileName.startsWith("/")
                    ? mirror + fileName.substring(1)
                    : mirror + fileName
                    ;
            // The check itself decrements the counter, so it counts down through the skipped
            // turns; counters of mirrors never marked drop below zero, which still means no skip.
            if (mirrorErrors[ mirrorIndex ].getAndDecrement() > 0) {
                lastException = new StreamException(2, "Skipped due to prev error");
                continue;
            }

            StreamSource request = newRequest(url);
            prepareRequest(request);
            listeners.addListener(request);

            try {
                Logger2.debug(logTag, "DL (retry=" + (retry + 1) + " : " + url);
                InputStream stream = request.open();
                if (stream != null) {
                    Logger2.debug(logTag, "     Found");
                    return stream;
                }
                Logger2.debug(logTag, "     Not Found");
            }
            catch (StreamException x) {
                lastException = x;
                Logger2.debug(logTag, "     Excp: " + lastException.getMessage());
                // Only code 4 marks the mirror for skipping; other failures just move on to the
                // next mirror.
                if (lastException.getCode() == 4) {
                    mirrorErrors[ mirrorIndex ].set(30);
                }
            }
        }

        // If no stream was found, the last failure wins, including a skip; null is returned only
        // when no attempt threw and none was skipped.
        if (lastException != null) {
            throw lastException;
        }

        return null;
    }

    @SneakyThrows
    private ResourceInfo fetchIndexTo(String key, File parentDir, Listeners listeners) {
        // Adds a missing trailing slash, e.g. key "E1" becomes "E1/_index".
        int index = key.length() - 1;
        if (key.charAt(index) != '/')
            key = key + "/";
        String fileName = key + (useBackupIndex ? "_index-bak" : "_index");
        File indexFile = downloadTo(fileName, parentDir, listeners);
        if (indexFile == null) {
            return null;
        }

        try {
            List<String> lines = readIndexLines(indexFile, indexKey);
            return new IndexFile(indexFile, 120, lines);
        }
        catch (Exception x) {
            // Decryption or read errors become a StreamException with code 8, the same code used
            // for save failures in downloadTo.
            throw new StreamException(8, "Error parsing index", x);
        }
    }

    /**
     * Decrypts the index file with the given key and returns its trimmed lines.
     */
    private List<String> readIndexLines(File file, String indexKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        BufferedReader bin = null;
        try {
            InputStream stream = CipherUtil.openGzipDes(indexKey, new FileInputStream(file));
            bin = new BufferedReader(new InputStreamReader(stream));
            List<String> answer = new LinkedList<>();
            String line;
            while ((line = bin.readLine()) != null) {
                answer.add(line.trim());
            }
            return answer;
        }
        finally {
            FileUtil.closeQuietly(bin);
        }
    }

    // =================================================================================================================

    private boolean isFlagged(String fileName) {
        File flagFile = flagFileFor(fileName);
        if (flagFile.exists()) {
            long elapsed = System.currentTimeMillis() - flagFile.lastModified();
            Logger2.debug(logTag, "isFlaged: " + fileName);
            Logger2.debug(logTag, "    flagFile: " + flagFile + " elapse =" + elapsed);
            // Flags expire after 60 seconds; an expired one is deleted, so the next failure
            // creates a fresh flag.
            if (elapsed < 60 * 1000) {
                return true;
            }
            else {
                flagFile.delete();
            }
        }
        return false;
    }

    private void setFlag(String fileName) throws IOException {
        File flagFile = flagFileFor(fileName);
        if (flagFile.exists()) {
            // An existing flag is renewed by touching its timestamp, which restarts the 60-second
            // window.
            flagFile.setLastModified(System.currentTimeMillis());
        }
        else {
            flagFile.getParentFile().mkdirs();
            flagFile.createNewFile();
        }
    }

    private File flagFileFor(String fileName) {
        String localName;
        int s = fileName.lastIndexOf((int)'/');
        // A name with no slash, or ending in one, gets the prefix on the whole name; otherwise it
        // goes on the last segment, e.g. "D1/file-1.dat" gives "D1/e-file-1.dat" under FLAG.
        if (s == -1 || s >= fileName.length() - 1) {
            localName = "e-" + fileName;
        }
        else {
            localName = fileName.substring(0, s) + "/e-" + fileName.substring(s+1, fileName.length());
        }
        return new File(flagDir, localName);
    }

    // ------------------------------------------------------------------------

    private StreamSource newRequest(String url) {
        return new CachingHttpFetcher(url, properties);
    }

    /**
     * Hook for subclasses to adjust the request before it is opened.
     */
    protected void prepareRequest(StreamSource request) {
        // no-op by default
    }

}
