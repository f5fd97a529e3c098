package app.radio;

/**
 * Stands in for the obfuscated ads-SDK marker annotation on its internal classes.
 */
public @interface SdkInternal
{
}
