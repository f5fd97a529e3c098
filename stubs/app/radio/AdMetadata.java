package app.radio;

/**
 * Stands in for the ads SDK's AdMetadata value type.
 */
public class AdMetadata
{
}
