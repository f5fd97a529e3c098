/*
 * A Runnable that repeats an attach attempt for the same owner, view and target, passing one fewer
 * attempt than it was built with.
 */
package app.radio;

import android.view.View;

final class AttachRetry implements Runnable {
    private final Attacher owner;
    private final View view;
    private final AttachTarget target;
    private final int attempts;

    AttachRetry(Attacher owner, View targetView, AttachTarget callback, int attempts) {
        this.owner = owner;
        this.view = targetView;
        this.target = callback;
        this.attempts = attempts;
    }

    @Override
    public final void run() {
        // For example, a retry built with 10 calls attachWithRetry with 9.
        Attacher.attachWithRetry(owner, view, target, attempts - 1);
    }
}
