/*
 * Each time a watched view is attached to a window, this starts an attach attempt for it with a
 * budget of 10. Detaching the view does nothing.
 */
package app.radio;

import android.view.View;

final class AttachListener implements View.OnAttachStateChangeListener {
    private final Attacher owner;
    private final AttachTarget target;

    AttachListener(Attacher owner, AttachTarget target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // The fixed 10 is the starting count that AttachRetry lowers by one on each run.
        Attacher.attachWithRetry(owner, view, target, 10);
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
