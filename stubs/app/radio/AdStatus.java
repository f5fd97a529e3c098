package app.radio;

/**
 * Stands in for the ads SDK's AdStatus value type.
 */
public class AdStatus
{
}
