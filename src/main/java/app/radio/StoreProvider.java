/*
 * Supplies the CacheStorage that a StoreHolder wraps.
 */
package app.radio;

public interface StoreProvider {
   CacheStorage getStore();
}
