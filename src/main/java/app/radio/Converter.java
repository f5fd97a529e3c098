package app.radio;

/**
 * Marker for converters of values of type {@code T}.
 */
public interface Converter<T> {
}
