package app.radio;

import android.content.BroadcastReceiver;

/**
 * Base of the app's broadcast receivers (wake-up alarm, notification buttons, media keys).
 */
public abstract class BaseReceiver extends BroadcastReceiver {
}
