package app.radio;

/**
 * A readable value whose changes can be observed.
 */
public interface ValueSource2<T> {
    T getValue();
    void addListener(ValueListener<T> listener);
}
