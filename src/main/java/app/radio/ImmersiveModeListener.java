/*
 * Single callback told whether immersive mode is now enabled or not.
 */
package app.radio;

public interface ImmersiveModeListener {
    void onImmersiveModeUpdated(boolean immersiveModeEnabled);
}
