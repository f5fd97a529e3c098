package app.radio;

/**
 * Stands in for the ad SDK's EventEntry type named by AdConfiguration.
 */
public class EventEntry
{
}
