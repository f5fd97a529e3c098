package app.radio;

import java.io.File;

/**
 * Access to cached files by relative path.
 */
public interface CacheStorage {
    File getCachedFile(String path, JobAware job);

    File getCacheDir();

    ResourceInfo getInfo(String path);

    ResourceInfo fetchInfo(String path, JobAware job);
}
