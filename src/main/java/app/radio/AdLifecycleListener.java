/*
 * Declares three no-argument callbacks that an implementer supplies all behavior for.
 */
package app.radio;

public interface AdLifecycleListener {

    void onAdOpened();
    void onAdClosed();
    void onAdLeftApplication();
}
