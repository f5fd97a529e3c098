package app.radio;

/**
 * Stands in for the ads-SDK marker annotation on its native ad components.
 */
public @interface AdComponent
{
}
