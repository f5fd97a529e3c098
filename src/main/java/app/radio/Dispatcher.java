/*
 * Refreshes the owner's web view, then applies its panel, and skips the panel step when getPanel
 * returns null.
 */
package app.radio;

final class Dispatcher implements Runnable {
    private final Attacher owner;

    @Override
    public final void run() {
        Attacher attacher = this.owner;
        attacher.webView.refresh();
        AdPanel panel = attacher.webView.getPanel();
        if (panel != null) panel.apply();
    }

    Dispatcher(Attacher owner) {
        this.owner = owner;
    }
}
