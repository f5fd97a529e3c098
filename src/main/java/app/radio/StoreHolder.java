/*
 * Wraps the provider's CacheStorage in a CachedFetcher once, at construction, and hands out that
 * same instance.
 */
package app.radio;

public class StoreHolder {
   private Fetcher store;

   public StoreHolder(StoreProvider provider) {
      this.store = new CachedFetcher(provider.getStore());
   }

   public Fetcher getStore() {
      return this.store;
   }
}
