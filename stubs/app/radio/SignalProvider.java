package app.radio;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stands in for the obfuscated ads-SDK signal provider interface.
 */
public interface SignalProvider
{
    String getSignals(Context context);

    String getSignals(Context context, String signals, View view, Activity activity);

    void a(View view);

    void reportTouchEvent(MotionEvent event);

    void reportTouchEvent(int x, int y, int z);
}
