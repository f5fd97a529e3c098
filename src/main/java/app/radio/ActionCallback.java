/*
 * Adapts a ValueConsumer and an Action into a FutureCallback. A successful result goes to the
 * consumer, and a failure runs the action.
 */
package app.radio;

import javax.annotation.Nullable;

final class ActionCallback implements FutureCallback {
  private final ValueConsumer consumer;
  private final Action action;


  @Override
public final void onSuccess(@Nullable Object result) {
    this.consumer.accept(result);
  }

  @Override
public final void onFailure(Throwable ignored) {
    this.action.perform();
  }

  ActionCallback(LegacyFutureHolder aLegacyFutureHolder, ValueConsumer aValueConsumer, Action aAction) {
    this.consumer = aValueConsumer;
    this.action = aAction;
  }
}
