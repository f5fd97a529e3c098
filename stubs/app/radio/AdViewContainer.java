package app.radio;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the ads SDK's holder of an ad view attached for loading, released afterwards. It
 * keeps no reference to the view.
 */
public class AdViewContainer
{
    public void attach(Context context, View view)
    {
    }

    public void release()
    {
    }
}
