/*
 * Supplies one fixed string that CacheProvider passes into both decryption calls and into its
 * downloader.
 */
package app.radio;

public class AppInfo {
   private static boolean initialized = false;

   public static String getDefault() {
       return "";
   }
}
