package app.radio;

/**
 * Stands in for an obfuscated ads-SDK component held by ServiceLocator2 (act); nothing calls it.
 */
public class act
{
}
