/*
 * Supplies an AdVideoController through its single getter method.
 */
package app.radio;

public interface VideoControllerProvider {

    AdVideoController getVideoController();
}
