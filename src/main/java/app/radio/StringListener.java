/*
 * Receives a key together with its newly changed value.
 */
package app.radio;

public interface StringListener {
    void onChanged(String key, String value);
}
