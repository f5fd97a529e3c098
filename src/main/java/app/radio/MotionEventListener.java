/*
 * Callback contract receiving a click notification and individual MotionEvent objects.
 */
package app.radio;

import android.view.MotionEvent;

public interface MotionEventListener
{
    public abstract void onClick();

    public abstract void onMotionEvent(MotionEvent motionevent);
}
