package app.radio;

/**
 * Stands in for the ad SDK's AdFormat type named by AdConfiguration.
 */
public class AdFormat
{
}
