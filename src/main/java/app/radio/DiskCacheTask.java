package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.content.Context;

/**
 * Task that writes the given key to a cache at a location resolved from a sub path.
 */
@ThreadSafe
public final class DiskCacheTask extends BackgroundTask {
  private final  DiskCache cache;
  private final String key;

  /**
   * Constructor.
   * 
   * @param context used to resolve the cache location
   * @param subPath relative path for the cache.
   * @param key File identifier.
   */
  public DiskCacheTask(Context context, String subPath, String key) {
    // The cache path is resolved once, in the constructor, so later storage changes do not move an
    // existing task.
    this(key, new java.io.File(context.getCacheDir(), subPath).getPath());
  }

  private DiskCacheTask(String key, String cacheLocation) {
    cache = new DiskCache(cacheLocation);
    this.key = key;
  }

  @Override
  public final void flush() {
    // Each flush writes the same fixed key to the single cache made at construction.
    cache.write(key);
  }
}
