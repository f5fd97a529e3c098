package app.radio;

/**
 * Stands in for the ad SDK's TrackerEntry type named by AdConfiguration.
 */
public class TrackerEntry
{
}
