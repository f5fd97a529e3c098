package app.radio;

/**
 * Stands in for the ads SDK's AdRequest type used by AdResponseParser.
 */
public class AdRequest
{
}
