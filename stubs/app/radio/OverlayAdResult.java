package app.radio;

/**
 * Stands in for the ads SDK's OverlayAdResult value type.
 */
public class OverlayAdResult
{
}
