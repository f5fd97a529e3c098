package app.radio;

/**
 * Stands in for the ad SDK's AdTracker type named by AdConfiguration.
 */
public class AdTracker
{
}
