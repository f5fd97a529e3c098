package app.radio;

/**
 * Stands in for an obfuscated ads-SDK component held by ServiceLocator2 (akw); nothing calls it.
 */
public class akw
{
}
