/*
 * Loads channel guides for a fixed set of channel groups from two local sources, a bundled asset
 * file under "data" and a downloaded "upd" record, choosing whichever has the newer version
 * string. Loaded guides are kept in a small LRU memory cache keyed by group id. Any change to that
 * cache calls ChannelUtils.forgetStations so station objects built from an old guide are dropped.
 * fetchUpdateVersion asks the remote store for its newest version and evicts a cached guide whose
 * version differs.
 */
package app.radio;

import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

public class ChannelCache implements ChannelSource {
    private static final String TAG = ChannelCache.class.getSimpleName();
    /**
     * LruCache with the default per-entry size of 1, so it holds at most 10 groups; the least
     * recently used one is evicted first.
     */
    private LruCache<String, GuideInfo> memCache = new LruCache<>(10);
    private Storage storage;
    private StoreHolder remoteClient;
    /**
     * Running sum of JSON parse time across loadChannelData calls, used only in debug logging.
     */
    long totalLoadMillis = 0;

    public ChannelCache(Storage storage, StoreProvider dataSource, StoreHolder remoteClient) {
        this.storage = storage;
        this.remoteClient = remoteClient;
    }

    @Override
    public List<String> getChannelGroupIds() {
        // Returns a new list each call with the same 14 ids in this order, so callers may change
        // it freely.
        List<String> out = new ArrayList<>();
        for (String cg : new String[]{
                "au",
                "bn",
                "cn",
                "hk",
                "id",
                "jp",
                "kr",
                "my",
                "nz",
                "ph",
                "sg",
                "th",
                "tw",
                "zz",
        }) {
            out.add(cg);
        }
        return out;
    }

    @Override
    public GuideInfo fetchChannelGroup(String chnGrpId) {
        Logger2.enter("fetchLocal_chnGrp");
        String[] vers = getVersions(chnGrpId);
        GuideInfo out;

        // vers is {asset, update}. The asset wins only when its version string sorts strictly
        // after the update's; on a tie the update wins. The order is lexicographic: asset "5"
        // beats update "3", but update "9" beats asset "10" because '1' sorts before '9'.
        if (compareVersions(vers[0], vers[1]) >= 1 && vers[0] != null) {
            out = loadAssetRecord(chnGrpId);

            // If the preferred source fails to load or parse, the other source is tried when it
            // has a version.
            if (out == null && vers[1] != null) {
                out = loadUpdateRecord(chnGrpId);
            }
        } else {
            out = loadUpdateRecord(chnGrpId);

            if (out == null && vers[0] != null) {
                out = loadAssetRecord(chnGrpId);
            }
        }
        Logger2.logMessage("asset ver: " + vers[0] + " upd ver:" + vers[1] + " ret=" + out);

        if (out != null) {
            // A loaded guide replaces a cached one only when the version differs; see updateCache.
            updateCache(chnGrpId, out.getVersion(), out);
            Logger2.logMessage("ret ver=" + out.getVersion());
        }
        Logger2.exit();
        return out;
    }

    @Override
    public String getLatestVersion(String chanGrpId) {
        String[] vers = getVersions(chanGrpId);

        // Same choice as fetchChannelGroup, so this is the version a fetch would try first; null
        // when neither source exists.
        if (compareVersions(vers[0], vers[1]) >= 1) {
            return vers[0];
        } else {
            return vers[1];
        }
    }

    @Override
    public String fetchUpdateVersion(String chanGrpId, JobAware monitor) {
        // The version is the extension of the newest remote "upd" entry for "<id>-chn"; the
        // monitor is passed through to that fetch.
        CacheFileEntry rec = remoteClient.getStore().fetchLatest("upd", chanGrpId + "-chn", monitor);
        String ver = (rec != null) ? rec.getExtension() : null;

        if (rec != null) {
            Logger2.logMessage(TAG, "Latest version: id=" + chanGrpId + " ver=" + rec.getExtension());
        }

        // A null guide only removes an existing entry: when the remote version differs from the
        // cached one, or is null, the cached guide is evicted so the next fetch reloads.
        updateCache(chanGrpId, ver, null);
        return ver;
    }

    /**
     * Empties the memory cache; guides are loaded again on the next fetch.
     */
    @Override
    public void reset() {
        memCache.evictAll();
    }

    @Override
    public String dumpMemoryCache() {
        StringBuffer buf = new StringBuffer();

        buf.append("Memory Cache\n");

        // Iterates a snapshot of keys; the get calls also mark each entry as recently used.
        for (String cc : memCache.snapshot().keySet()) {
            GuideInfo cg = memCache.get(cc);

            buf.append(cg.getCountryCode() + "\n");
            String cver = cg.getVersion();
            String lver = getLatestVersion(cc);
            buf.append(cver + " / " + lver + " ");

            // NOTFOUND when neither source has a version, LATEST when the cached guide matches the
            // chosen version, otherwise STALE.
            if (lver == null) {
                buf.append("NOTFOUND");
            } else if (lver.equals(cver)) {
                buf.append("LATEST");
            } else {
                buf.append("STALE");
            }
            buf.append("\n");
        }

        return buf.toString();
    }

    /**
     * Four cases: nothing cached and no guide does nothing; same version keeps the cached guide; a
     * different version with no guide evicts it; a different version with a guide, or nothing
     * cached with a guide, stores the new one.
     */
    private void updateCache(String chnGrpId, String serVer, GuideInfo serGuide) {
        GuideInfo memGuide = memCache.get(chnGrpId);

        Logger2.logMessage(TAG, "doUpdateCache: chnGrpId=" + chnGrpId + " ver=" + serVer + " rec=" + serGuide);

        if (memGuide == null) {
            if (serGuide == null) {
                Logger2.logMessage(TAG, "doUpdateCache 2: do nothing");
                return;
            }
            memCache.put(chnGrpId, serGuide);
            ChannelUtils.forgetStations(chnGrpId);
            Logger2.logMessage(TAG, "doUpdateCache 1: add cache");
        } else {
            String memVer = memGuide.getVersion();

            if (memVer.equals(serVer)) {
                Logger2.logMessage(TAG, "doUpdateCache 3: same ver");
                return;
            }
            if (serGuide == null) {
                Logger2.logMessage(TAG, "doUpdateCache 4: remove old " + memVer);
                memCache.remove(chnGrpId);
                ChannelUtils.forgetStations(chnGrpId);
            } else {
                Logger2.logMessage(TAG, "doUpdateCache 5: add new " + memVer);
                memCache.put(chnGrpId, serGuide);
                ChannelUtils.forgetStations(chnGrpId);
            }
        }
    }

    /**
     * A missing version counts as older than any present one, and two missing ones are equal;
     * otherwise it is plain String.compareTo.
     */
    private int compareVersions(String assetver, String uddtver) {
        if (assetver == null && uddtver == null) {
            return 0;
        }
        if (assetver == null) {
            return -1;
        } else if (uddtver == null) {
            return 1;
        } else {
            return assetver.compareTo(uddtver);
        }
    }

    /**
     * Returns {assetVersion, updateVersion}; a failure reading the update store is logged and
     * leaves that slot null.
     */
    private String[] getVersions(String chanGrpId) {
        String updver = null;
        String asstver = null;

        try {
            CacheFileEntry rec = remoteClient.getStore().fetchLocal("upd", chanGrpId + "-chn");
            updver = (rec != null) ? rec.getExtension() : null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        asstver = findAssetVersion(chanGrpId);
        return new String[]{asstver, updver};
    }

    private GuideInfo loadUpdateRecord(String chnGrpId) {
        Guide ch = null;

        try {
            CacheFileEntry rec = remoteClient.getStore().fetchLocal("upd", chnGrpId + "-chn");

            if (rec != null) {
                ch = loadChannelData(rec.openStream());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ch;
    }

    /**
     * Uses the first name that storage.list returns with prefix "<id>-chn-"; any error is logged
     * and gives null.
     */
    private GuideInfo loadAssetRecord(String chnGrpId) {
        Guide grp = null;

        try {
            String[] flist = storage.list("data");
            String fname = null;

            for (String name : flist) {
                if (name.startsWith(chnGrpId+"-chn-")) {
                    fname = name;
                    break;
                }
            }

            if (fname != null) {
                InputStream ins = storage.openStream("data/" + fname);
                grp = loadChannelData(ins);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return grp;
    }

    /**
     * The version is the text after the last dash, so "jp-chn-7" gives "7". A name ending in a
     * dash gives null, and only the first matching file is examined.
     */
    private String findAssetVersion(String chnGrpId) {
        Logger2.logMessage("asset_chnVer dir prefix=" + "data");

        String version = null;
        try {
            String[] flist = storage.list("data");
            Logger2.logIndented(1, "list=" + flist + " len=" + flist.length);

            for (String name : flist) {
                if (name.startsWith(chnGrpId+"-chn-")) {
                    int ss = name.lastIndexOf("-");
                    if (ss != -1 && ss < name.length() - 1) {
                        version = name.substring(ss + 1);
                    }
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The raw stream is wrapped by CipherUtil.openGzipDes, parsed as JSON into a Guide, and its
     * channels are resolved. The wrapper is closed in finally, and exceptions reach the loaders,
     * which turn them into null.
     */
    private Guide loadChannelData(InputStream ins) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, JsonException2 {
        Guide grp = null;
        InputStream dataIns = null;

        try {
            dataIns = CipherUtil.openGzipDes(AppInfo.getDefault(), ins);

            long ms = System.currentTimeMillis();
            JsonValue2 res = NodeUtils.parse(dataIns);

            long ms2 = System.currentTimeMillis() - ms;
            totalLoadMillis += ms2;
            Logger2.debug(TAG, "myLoadChnData milis cur:" + ms2 + " total=" + totalLoadMillis);
            grp = new Guide();
            grp.load(res);
            grp.resolveChannels();
        } finally {
            FileUtil.closeQuietly(dataIns);
        }
        return grp;
    }
}
