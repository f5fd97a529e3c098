package app.radio;

/**
 * The volume holder of the service locator. Its callers use no members.
 */
public interface VolumeControl {
}
