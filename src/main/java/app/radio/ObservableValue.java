package app.radio;

import java.util.LinkedHashSet;

public class ObservableValue<T> implements ValueSource2<T> {
    /**
     * Insertion-ordered, so listeners are notified in registration order and a listener added
     * twice is stored once.
     */
    LinkedHashSet<ValueListener<T>> listeners = new LinkedHashSet<ValueListener<T>>();
    T value;
    
    public ObservableValue(T v) {
        value = v;
    }
    
    public T getValue() { return value; }
    
    public void addListener(ValueListener<T> listener) {
        listeners.add(listener);
        listener.onChanged(value);
    }
    
    public void setValue(T newValue, long when) {
        value = newValue;
        for (ValueListener<T> listener : listeners) {
            listener.onChangedAt(newValue, when);
        }
    }
}
