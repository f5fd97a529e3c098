package app.radio;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stands in for the ads SDK's ad listener interface (IAdListener) fed by AdEventRelay.
 */
public interface AdListener
{
    void onAdOpened() throws RemoteException;

    void onAdClosed() throws RemoteException;

    void onAdFailed(int errorCode) throws RemoteException;

    void onAdLeftApplication() throws RemoteException;

    void onAdImpression() throws RemoteException;

    void onAdCompleted() throws RemoteException;

    void onAdMetadata(AdMetadata metadata) throws RemoteException;

    void onAdStarted() throws RemoteException;

    void onAppEvent(String name, String info) throws RemoteException;

    void onRewarded(RewardItem reward, String extra) throws RemoteException;

    void onVideoEnd() throws RemoteException;

    void onAdNotice(String message) throws RemoteException;

    void onAdRefresh() throws RemoteException;

    void onAdRewardEnd() throws RemoteException;

    void onAdInfo(RewardItemData data) throws RemoteException;

    void onAdExpanded() throws RemoteException;

    void onAdExtras(Bundle extras) throws RemoteException;

    void onAdCollapsed() throws RemoteException;

    void onAdProgress(int progress) throws RemoteException;

    void onAdStatus(AdStatus status) throws RemoteException;
}
