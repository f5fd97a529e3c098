package app.radio;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a global layout listener on a view's tree observer: added now and again each time the
 * view is attached to a window, removed when it is detached.
 */
final class GlobalLayoutAttacher implements View.OnAttachStateChangeListener {
  private final View view;
  private final ViewTreeObserver.OnGlobalLayoutListener listener;

  GlobalLayoutAttacher(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
    this.view = view;
    this.listener = listener;
  }

  void attach() {
    view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    view.addOnAttachStateChangeListener(this);
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    v.getViewTreeObserver().addOnGlobalLayoutListener(listener);
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
  }
}
