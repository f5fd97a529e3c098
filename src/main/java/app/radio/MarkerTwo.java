package app.radio;

/**
 * Marker interface.
 *
 */
public interface MarkerTwo {
}
