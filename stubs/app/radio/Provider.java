package app.radio;

/**
 * Stands in for the dependency-injection Provider interface used by the ad factories.
 */
public interface Provider<T>
{
    T get();
}
