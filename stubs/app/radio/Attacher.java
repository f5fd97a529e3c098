package app.radio;

import android.view.View;

/**
 * Stands in for the ads SDK's view attacher: once the view is in a window and laid out, it runs a
 * Dispatcher on the view; before that it waits for the attach (AttachListener) or retries later
 * (AttachRetry), for at most the given number of attempts.
 */
public class Attacher
{
    public final PanelView webView;

    public Attacher(PanelView webView)
    {
        this.webView = webView;
    }

    public static void attachWithRetry(Attacher owner, View view, AttachTarget target, int attempts)
    {
        if (attempts <= 0)
        {
            return;
        }
        if (!view.isAttachedToWindow())
        {
            view.addOnAttachStateChangeListener(new AttachListener(owner, target));
            return;
        }
        if (view.getWidth() == 0 || view.getHeight() == 0)
        {
            view.post(new AttachRetry(owner, view, target, attempts));
            return;
        }
        view.post(new Dispatcher(owner));
    }

    public interface PanelView
    {
        void refresh();

        AdPanel getPanel();
    }
}
