/*
 * Predicate interface: matches reports whether an item passes.
 */
package app.radio;

public interface Filter<T> {
    boolean matches(T item);
}
