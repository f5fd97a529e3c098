package app.radio;

/**
 * Sends both callbacks to onUpdate, dropping the timestamp; override onUpdate for changes.
 */
public class ValueListenerAdapter<T> implements ValueListener<T> {
    public void onChanged(T value) {
        onUpdate(value);
    }
    
    public void onChangedAt(T value, long when) {
        onUpdate(value);
    }
    
    public void onUpdate(T value) {}
}
