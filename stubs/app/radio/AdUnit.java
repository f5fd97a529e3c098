package app.radio;

/**
 * Stands in for the ad SDK's AdUnit type named by AdConfiguration.
 */
public class AdUnit
{
}
