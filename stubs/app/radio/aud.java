package app.radio;

/**
 * Stands in for the obfuscated ads-SDK data store held by ServiceLocator2 (getDataStore).
 */
public class aud
{
}
