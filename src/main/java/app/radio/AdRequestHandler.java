package app.radio;

/**
 * Stores and looks up ads by key; clear drops every stored entry.
 */
public interface AdRequestHandler {
  Ad getAd(String key);
  void putAd(String key, Ad ad);
  void clear();
}
