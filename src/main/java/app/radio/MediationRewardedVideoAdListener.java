/*
 * Binder callback interface for rewarded video mediation events. Every call except
 * onExtrasReceived passes the adapter as an ObjectWrapper, and any call may throw RemoteException
 * when the binder call fails.
 */
package app.radio;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface MediationRewardedVideoAdListener extends IInterface {

    void onExtrasReceived(Bundle extras) throws RemoteException;

    void onAdLoaded(ObjectWrapper adapter) throws RemoteException;

    /**
     * onAdFailed and onAdFailedCode take the same arguments; the proxy and stub keep them apart
     * only through transaction codes 2 and 9.
     */
    void onAdFailed(ObjectWrapper adapter, int errorCode) throws RemoteException;

    void onRewarded(ObjectWrapper adapter, RewardItemData rewardItem) throws RemoteException;

    void onAdOpened(ObjectWrapper adapter) throws RemoteException;

    void onAdFailedCode(ObjectWrapper adapter, int errorCode) throws RemoteException;

    void onAdStarted(ObjectWrapper adapter) throws RemoteException;

    void onAdClosed(ObjectWrapper adapter) throws RemoteException;

    void onAdLeftApp(ObjectWrapper adapter) throws RemoteException;

    void onVideoCompleted(ObjectWrapper adapter) throws RemoteException;

    void onAdImpression(ObjectWrapper adapter) throws RemoteException;

    void onAdDismissed(ObjectWrapper adapter) throws RemoteException;
}
