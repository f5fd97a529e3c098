package app.radio;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stands in for the obfuscated ads-SDK signal provider interface.
 */
public interface cqp
{
    String a(Context context);

    String a(Context context, String signals, View view, Activity activity);

    void a(View view);

    void a(MotionEvent event);

    void a(int x, int y, int z);
}
