package app.radio;

/**
 * Stands in for the ads SDK's AdResult type used by AdResponseParser.
 */
public class AdResult
{
}
