package app.radio;

/**
 * Stands in for the ads SDK's default ad manager config.
 */
public class DefaultAdConfig implements AdConfig
{
}
