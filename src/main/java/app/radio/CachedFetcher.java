package app.radio;

import java.io.File;
import java.util.List;

/**
 * Cache in front of a CacheStorage. Files live under cacheDir/key as "subkey-version", and the
 * last name in a folder listing counts as the newest.
 */
public class CachedFetcher implements Fetcher {

    private static final String logTag;
    private int cacheSeconds;
    private CacheStorage source;

    static {
        logTag = CachedFetcher.class.getSimpleName();
    }

    // =================================================================================================================

    public CachedFetcher(CacheStorage source) {
        this.cacheSeconds = 3600;   // lifetime in seconds given to a locally found file
        this.source = source;
    }

    // ================================================================================================================

    @Override
    public CacheFileEntry fetchLocal(String key, String subkey) {
        Logger2.enter(logTag, "fetchLocal");
        Logger2.logMessage(logTag, "prm=" + subkey);
        CacheFile local = findLocalFile(key, subkey);
        Logger2.logMessage(logTag, "ret=" + local);
        Logger2.exit();
        return local;
    }

    /**
     * Return the latest version, fetching index and file from the external source when needed.
     */
    @Override
    public CacheFileEntry fetchLatest(String key, String subkey, JobAware jobAware) {
        Logger2.enter(logTag, "fetchLatest");
        Logger2.logMessage(logTag, "prm=" + subkey);
        try {
            long time = System.currentTimeMillis();
            CacheFile local = findLocalFile(key, subkey);
            // A local copy is used without touching the index only while its expiry is still in
            // the future. An expiry equal to now falls through to the index check.
            if (local != null && local.getExpiryTime() > time) {
                Logger2.logMessage(logTag, "fresh copy found");
                return local;
            }

            ResourceInfo oldIndex = source.loadIndex(key);
            // An index that has not yet expired, including one expiring exactly now, is reused
            // without fetching a new one.
            if (oldIndex != null && oldIndex.getExpiryTime() >= time) {
                Logger2.logMessage(logTag, "fresh index, comparing: " + oldIndex);
                return resolveVersion(oldIndex, local, key, subkey, jobAware);
            }

            Logger2.logMessage(logTag, "need new index: old=" + oldIndex);
            return fetchFromIndex(key, subkey, jobAware);
        }
        finally {
            Logger2.exit();
        }
    }

    /**
     * <ol>
     *     <li>Retrieve index.
     *     <li>Read index.
     *     <li>Refer index from local copy.
     * </ol>
     */
    private CacheFileEntry fetchFromIndex(String key, String subkey, JobAware job) {
        Logger2.logMessage(logTag, "do_fetchIndex_retry");
        ResourceInfo newIndex = source.fetchIndex(key, job);
        Logger2.logMessage(logTag, "fetch idx=" + newIndex);
        CacheFile local = findLocalFile(key, subkey);
        return resolveVersion(newIndex, local, key, subkey, job);
    }

    /**
     * Refer index from local copy.
     * <ol>
     *     <li>Consult index.
     *     <li>Check rev in index
     *     <li>if not found, ret local
     *     <li>if local found, && local rev >= index rev, ret local // don't download old revision.
     *     <li>if old.rev < have new.rev: download new.
     * </ol>
     */
    private CacheFileEntry resolveVersion(ResourceInfo index, CacheFile local, String key, String subkey,
            JobAware job)
    {
        Logger2.logMessage(logTag, "do_referIndex");
        String remote = findRemoteVersion(index, subkey);
        String localFileName = (local == null) ? null : local.getName();
        Logger2.logMessage(logTag, "do_referIndex rem=" + remote + " loc=" + localFileName);

        // an expired local copy gets its time refreshed
        if (localFileName != null && local.getExpiryTime() < System.currentTimeMillis()) {
            local.setModified(System.currentTimeMillis());
        }

        // if remote not found: return local
        // if local not found: download remote
        // if remote version > local version, download remote
        // if local version == remote version: return local
        // if local version > remote version: return local

        if (remote == null) {
            if (localFileName == null) {
                return null;
            }
            Logger2.logMessage(logTag, "Warning: entry missing from fresh index: " + localFileName);
            return local;
        }

        if (localFileName == null) {
            return downloadFile(key, subkey, remote, job);
        }

        // Versions compare as plain strings. "0010" is after "0009", but "10" is before "9", so
        // only equal-width versions order numerically.
        int compare = remote.compareTo(localFileName);

        if (compare == 0) {
            return local;
        }
        else if (compare > 0) {
            return downloadFile(key, subkey, remote, job);
        }

        Logger2.logMessage(logTag, "Warning: local version newer than index: " + localFileName);
        return local;
    }

    private CacheFile downloadFile(String key, String subkey, String versionNew, JobAware job) {
        Logger2.logMessage(logTag, "do_fetchFile");
        // The remote name is key/subkey-version, e.g. key "k", subkey "s", version "0042" gives
        // "k/s-0042".
        File file = source.fetchFile(key + "/" + subkey + "-" + versionNew, job);
        return new CacheFile(file, 3600);
    }

    // returns file in cache or null, deletes old files
    private CacheFile findLocalFile(String key, String subkey) {
        // first check for any version...
        File tmpFolder = new File(source.getCacheDir(), key);
        if (!tmpFolder.exists())
            return null;
        // Names are matched on "subkey-", so "s-1" matches subkey "s" but "st-1" does not.
        String[] list = FileUtil.listFilesWithPrefix(tmpFolder, subkey + "-");
        if (list == null || list.length == 0)
            return null;

        // keep at most the last 2 versions
        if (list.length > 2) {
            // Deletes all but the last two names. With 5 names, indexes 0 to 2 go and 3 and 4
            // stay. A failed delete is ignored.
            for (int i = 0; i < list.length - 2; i++) {
                new File(tmpFolder, list[i]).delete();
            }
        }

        String fileName = tmpFolder.getAbsolutePath() + "/" + list[list.length - 1];
        File file = new File(fileName);
        return new CacheFile(file, cacheSeconds);
    }

    /**
     * Return the version of <tt>subkey</tt> as found in <tt>index</tt>.
     * @return null if not found.
     */
    private String findRemoteVersion(ResourceInfo index, String subkey) {
        if (index == null)
            return null;

        String prefix = subkey + "-";
        List<String> items = index.getKeys();
        for (String item : items) {
            Logger2.logMessage(logTag, "line=" + item);
            // version = "XXXX" in "NAME-XXXX.dat"
            if (item.startsWith(prefix)) {
                // The last dash must be the one ending the prefix. For subkey "a", the item
                // "a-b-1" is skipped, so entries of a subkey "a-b" are not taken for "a".
                int p = item.lastIndexOf((int) '-');
                if (p != prefix.length() - 1 || p == item.length())
                    continue;
                // Everything after the dash is the version, e.g. "news-0042.dat" gives "0042.dat".
                String version = item.substring(p + 1);
                return version;
            }
        }

        return null;
    }

}
