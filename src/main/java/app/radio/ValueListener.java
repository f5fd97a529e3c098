package app.radio;

/**
 * onChanged carries the current value when registering; onChangedAt carries each later change with
 * its time.
 */
public interface ValueListener<T> {
    public void onChanged(T value);
    public void onChangedAt(T value, long timestamp);
}
