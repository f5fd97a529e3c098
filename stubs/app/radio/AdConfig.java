package app.radio;

/**
 * Stands in for the ads SDK's ad manager config interface.
 */
public interface AdConfig
{
}
