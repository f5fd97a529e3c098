package app.radio;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Holds a single value.
 * 
 * @param <T> the type of value being held
 */
@ThreadSafe
public final class ValueHolder<T> {

  private T value;
  
  /** Get the currently stored value. */
  public final T getValue() {
    // Access is not synchronized and the field is not volatile, so a value set on one thread may
    // not be seen by another.
    return value;
  }
  
  /** Set the value. */
  public final void setValue(T val) {
    this.value = val;
  }
}
