/*
 * Starts with an empty Hashtable keyed by string; Hashtable is synchronized and rejects null keys
 * and values.
 */
package app.radio;

import java.util.Hashtable;
import java.util.Map;

public class HashStore implements Tagged {
   private static String TAG = HashStore.class.getSimpleName();
   private Map<String, Object> entries;

   public HashStore() {
      this.entries = new Hashtable();
   }
}
