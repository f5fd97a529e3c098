package app.radio;

/**
 * The registry of the service locator. Its callers use no members.
 */
public interface Registry {
}
