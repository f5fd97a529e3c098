/*
 * Static holder: init builds one ActivityRenderManager, which registers lifecycle callbacks.
 * getInstance returns null until init runs, and each further init registers another set of
 * callbacks.
 */
package app.radio;

import android.app.Application;

public class GraphicsHolder {
    private static GraphicsHolder instance;

    public static GraphicsHolder getInstance() {
        return instance;
    }

    public static void init(Application app)
    {
        instance = new GraphicsHolder(app);
    }

    private ActivityRenderManager manager;
    private GraphicsHolder(Application app) {
       manager = new ActivityRenderManager(app);
    }

    public SpecProvider getManager() {
        return manager;
    }
}
