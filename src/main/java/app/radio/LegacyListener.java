/*
 * Deprecated generic marker interface with no methods, carrying only a type parameter.
 */
package app.radio;

@Deprecated
public interface LegacyListener<T> {
}
