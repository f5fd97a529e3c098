/*
 * Gives access to a local cache: files fetched by path under a job, the cache directory, and
 * indexes that are either loaded or fetched.
 */
package app.radio;

import java.io.File;

public interface CacheStorage {
    File fetchFile(String path, JobAware job);

    File getCacheDir();

    ResourceInfo loadIndex(String path);

    ResourceInfo fetchIndex(String path, JobAware job);
}
