package app.radio;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps a scroll listener on a view's tree observer: added now and again each time the view is
 * attached to a window, removed when it is detached.
 */
final class ScrollListenerAttacher implements View.OnAttachStateChangeListener {
  private final View view;
  private final ViewTreeObserver.OnScrollChangedListener listener;

  ScrollListenerAttacher(View view, ViewTreeObserver.OnScrollChangedListener listener) {
    this.view = view;
    this.listener = listener;
  }

  /**
   * Adds the listener now and watches attach state, so it follows later attachments.
   */
  void attach() {
    view.getViewTreeObserver().addOnScrollChangedListener(listener);
    view.addOnAttachStateChangeListener(this);
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    // The view's tree observer may be a different object after attaching, so the listener is added
    // again there.
    v.getViewTreeObserver().addOnScrollChangedListener(listener);
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    // Removed from the observer the view has at the moment it detaches.
    v.getViewTreeObserver().removeOnScrollChangedListener(listener);
  }
}
