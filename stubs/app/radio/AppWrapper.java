// Stand-in for the outside SDK wrapper that RadioSvc.init builds over the Application; the SDK
// can't be had and nothing calls it, so it holds nothing.
package app.radio;

import android.app.Application;

public class AppWrapper {
    public AppWrapper(Application application) {
    }
}
