package app.radio;

/**
 * Marker interface for listeners.
 *
 */
public interface Listener {
}
