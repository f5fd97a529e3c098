package app.radio;

/**
 * Stands in for an obfuscated ads-SDK component held by ServiceLocator2 (adv); nothing calls it.
 */
public class adv
{
}
