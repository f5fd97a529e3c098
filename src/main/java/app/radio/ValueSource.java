/*
 * Supplies string values by key and lets listeners hear of value changes.
 */
package app.radio;

public interface ValueSource {
    String getValue(String key);

    void addListener(StringListener listener);
}
