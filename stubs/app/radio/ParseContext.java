package app.radio;

/**
 * Stands in for the ads SDK's ParseContext type used by AdResponseParser.
 */
public class ParseContext
{
}
