// Stand-in for the outside SDK wrapper that RadioSvc.init builds over the Application; the SDK
// can't be had and nothing calls it, so it keeps only the application.
package app.radio;

import android.app.Application;

public class AppWrapper {
    private Application application;

    public AppWrapper(Application application) {
        this.application = application;
    }
}
