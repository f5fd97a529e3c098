package app.radio;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the ads SDK's holder of an ad view attached for loading, released afterwards.
 */
public class AdViewContainer
{
    private View view;

    public void attach(Context context, View view)
    {
        this.view = view;
    }

    public void release()
    {
        view = null;
    }
}
