package app.radio;

/**
 * Stands in for the dependency-injection Factory interface implemented by the ad factories.
 */
public interface Factory<T> extends Provider<T>
{
}
