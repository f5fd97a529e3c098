/*
 * Callback that receives a key together with its new string value.
 */
package app.radio;

public interface ChangeListener {
    void onChanged(String key, String value);
}
