package app.radio;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stands in for the ads SDK's rewarded mediation adapter interface.
 */
public interface RewardedAdapter
{
    void loadRewardedAd(Object adapterData, String serverParams, Bundle extras, ObjectWrapper context, RewardedListenerBase rewardedListener, AdListener listener) throws RemoteException;

    boolean showRewardedAd(ObjectWrapper context) throws RemoteException;
}
