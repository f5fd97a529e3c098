/*
 * Builds the CacheStorage handed to StoreProvider callers. It picks a backup directory under the
 * storage's cache folder, schedules the sibling cache folder for removal at JVM exit, decrypts two
 * strings and passes them with the backup directory to a MirrorDownloader.
 */
package app.radio;

import java.io.File;

public class CacheProvider implements StoreProvider {
   private CacheStorage store;

   public CacheProvider(Storage storage) {
      File baseDir = storage.getCacheFile("RemoteMgr");
      File backupDir = new File(baseDir, "cache_b");
      this.markForDeletion(new File(baseDir, "cache"));
      String[] decoded = new String[] {"", ""};

      try {
         decoded[0] = CipherUtil.xorDecrypt(AppInfo.getDefault(), "");
         decoded[1] = CipherUtil.xorDecrypt(AppInfo.getDefault(), "");
      } catch (Exception e) {}

      this.store = new MirrorDownloader(decoded, backupDir, AppInfo.getDefault());
   }

   private void markForDeletion(File file) {
      if(file.exists()) {
         // deleteOnExit only queues the removal for JVM shutdown, and a directory is only removed
         // then if it is empty.
         file.deleteOnExit();
      }
   }

   public CacheStorage getStore() {
      return this.store;
   }
}
