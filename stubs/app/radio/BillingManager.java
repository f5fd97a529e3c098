// Stand-in for the store billing client (in-app purchases). No billing service is reached; the
// app is treated as unpaid, and nothing in the app asks it anything.
package app.radio;

import android.app.Application;

public class BillingManager {
    public BillingManager(Application application) {
    }
}
