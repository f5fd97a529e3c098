/*
 * A SettableFuture that receives its value at creation but stays pending until complete() sets it,
 * so creating and completing happen separately.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public final class ImmediateSettableFuture<T> extends SettableFuture<T> {

  public static <T> ImmediateSettableFuture<T> of(T value) {
    return new ImmediateSettableFuture<>(value);
  }

  private final T value;

  private ImmediateSettableFuture(T value) {
    this.value = value;
  }

  public final void complete() {
    set(value);
  }

}
