package app.radio;

/**
 * Stands in for an obfuscated ads-SDK component held by ServiceLocator2 (hp); nothing calls it.
 */
public class hp
{
}
