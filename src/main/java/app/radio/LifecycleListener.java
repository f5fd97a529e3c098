/*
 * Callback contract with one start notification and one stop notification.
 */
package app.radio;

public interface LifecycleListener {
    void onStart();
    void onStop();
}
