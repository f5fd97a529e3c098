package app.radio;

/**
 * Stands in for the ads SDK's AdRequestOptions type used by RewardedAdInterface.
 */
public interface AdRequestOptions
{
}
