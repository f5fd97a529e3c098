/*
 * Records a LegacyFutureHolder's outcome in its counter: 1 after success, -1 after failure. The
 * counter stays at 0 while the future is pending.
 */
package app.radio;

import javax.annotation.Nullable;

final class CounterUpdater implements FutureCallback {
  private final LegacyFutureHolder holder;

  @Override
public final void onSuccess(@Nullable Object ignored) {
    holder.count.set(1);
  }

  @Override
public final void onFailure(Throwable ignored) {
    holder.count.set(-1);
  }

  CounterUpdater(LegacyFutureHolder aLegacyFutureHolder) {
    this.holder = aLegacyFutureHolder;
  }
}
