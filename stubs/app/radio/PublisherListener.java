package app.radio;

/**
 * Stands in for the ads SDK's PublisherListener type used by RewardedAdInterface.
 */
public interface PublisherListener
{
}
