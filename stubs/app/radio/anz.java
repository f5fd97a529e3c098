package app.radio;

/**
 * Stands in for the obfuscated ads-SDK future type returned by the settings callback.
 */
public interface anz
{
}
