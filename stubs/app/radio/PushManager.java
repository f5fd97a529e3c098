// Stand-in for the push-messaging client. There is no push service to reach, so wakeUp (called
// before a wake-up alarm checks the network) has nothing to wake and returns.
package app.radio;

import android.app.Application;

public class PushManager {
    public PushManager(Application application) {
    }

    public void wakeUp() {
    }
}
