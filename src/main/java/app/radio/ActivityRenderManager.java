/*
 * Keeps a single RenderView on the most recently created RenderActivity by listening to the
 * application's activity lifecycle events. Start, stop, resume, pause and destroy are forwarded to
 * that view only when the event comes from that same activity. Creating a new RenderActivity tears
 * down the previous activity's view. It then builds a fresh view from the shared graphics factory,
 * the window field and the activity's display metrics, and installs it as the content view. The
 * one AndroidGraphicsFactory is also handed out through getSpec.
 */
package app.radio;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class ActivityRenderManager implements SpecProvider {

    private final static String TAG = ActivityRenderManager.class.getSimpleName();

    /**
     * Routes activity creation to attachActivity and the other events to the matching dispatch
     * method; saving instance state is ignored.
     */
    class LifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle bundle) { attachActivity(activity); }
        @Override public void onActivityDestroyed(Activity activity) { dispatchDestroy(activity); }
        @Override public void onActivityStarted(Activity activity) { dispatchStart(activity); }
        @Override public void onActivityStopped(Activity activity) { dispatchStop(activity); }
        @Override public void onActivityResumed(Activity activity) { dispatchResume(activity); }
        @Override public void onActivityPaused(Activity activity) { dispatchPause(activity); }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    }

    private AndroidGraphicsFactory graphicsFactory;

    private Activity currentActivity = null;
    private RenderView rootView;
    private Widget2 window;

    public ActivityRenderManager(Application app) {
        app.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        graphicsFactory = new AndroidGraphicsFactory();
    }

    @Override
    public GraphicsFactory2 getSpec() {
        return graphicsFactory;
    }

    /**
     * Activities of any other type are left untouched. The previous activity gets a destroy first,
     * so later events from it no longer match currentActivity.
     */
    private void attachActivity(Activity activity) {
        if (!(activity instanceof RenderActivity))
            return;
        if (currentActivity != null) {
            dispatchDestroy(currentActivity);
        }
        currentActivity = activity;
        // getActionBar returns null when the theme has no action bar, so it is only hidden if present.
        if (currentActivity.getActionBar() != null)
            currentActivity.getActionBar().hide();

        if (rootView != null)
            rootView.destroy();

        // The view is constructed with this activity, so a new one is made on every attach instead
        // of being reused.
        rootView = new RenderView(graphicsFactory, currentActivity);
        rootView.setnWin(window);
        rootView.setDisplayConfig(createDisplaySpec(currentActivity));

        currentActivity.setContentView(rootView);
    }

    /**
     * Activities are matched by identity. After a destroy, currentActivity is null, so further
     * events are dropped until the next RenderActivity is created, although rootView still refers
     * to the destroyed view.
     */
    public void dispatchDestroy(Activity activity) {
        if (activity != currentActivity) {
            return;
        }
        rootView.destroy();
        currentActivity = null;
    }

    public void dispatchStart(Activity activity) {
        if (activity != currentActivity) {
            return;
        }
        rootView.start();
    }

    public void dispatchStop(Activity activity) {
        if (activity != currentActivity) {
            return;
        }
        rootView.stop();
    }

    public void dispatchResume(Activity activity) {
        if (activity != currentActivity) {
            return;
        }
        rootView.resume();
    }

    public void dispatchPause(Activity activity) {
        if (activity != currentActivity) {
            return;
        }
        rootView.pause();
    }

    /**
     * Copies the density, dpi, scaled density and pixel size of the activity's display into a new
     * DisplayConfig.
     */
    private DisplayConfig createDisplaySpec(Activity context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DisplayConfig config = new DisplayConfig();
        config.density = metrics.density;
        config.dpi = metrics.densityDpi;
        config.scaledDensity = metrics.scaledDensity;
        config.width = metrics.widthPixels;
        config.height = metrics.heightPixels;
        return config;
    }

}
