package app.radio;

/**
 * Stands in for the ads SDK's rewarded load listener (loaded, or failed with a code).
 */
public interface RewardListener
{
    void onLoaded();

    void onFailed(int errorCode);
}
