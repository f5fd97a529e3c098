package app.radio;

/**
 * Stands in for the ad SDK's AdSession type named by AdConfiguration.
 */
public class AdSession
{
}
