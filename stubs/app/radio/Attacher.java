package app.radio;

import android.view.View;

/**
 * Stands in for the ads SDK's view attacher. No Attacher is made in this build, so attachWithRetry
 * does nothing; the project's AttachListener, AttachRetry and Dispatcher still name it and read
 * its web view.
 */
public class Attacher
{
    public PanelView webView;

    public static void attachWithRetry(Attacher owner, View view, AttachTarget target, int attempts)
    {
    }

    public interface PanelView
    {
        void refresh();

        AdPanel getPanel();
    }
}
