package app.radio;

/**
 * Stands in for the ads SDK's VideoListener type used by RewardedAdInterface.
 */
public interface VideoListener
{
}
