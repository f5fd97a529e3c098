package app.radio;

import android.os.RemoteException;

/**
 * Stands in for the ads SDK's rewarded adapter callback base.
 */
public abstract class RewardedListenerBase
{
    public abstract void onRewardedCompleted() throws RemoteException;

    public abstract void onRewardedFailed(String error) throws RemoteException;
}
