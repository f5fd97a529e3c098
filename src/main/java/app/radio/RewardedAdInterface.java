/*
 * Binder interface for a rewarded ad. Callers attach ad, reward, video and publisher listeners,
 * load with request info and options, show the ad against a wrapped object, and query readiness,
 * the ad unit id, extras and the reward item.
 */
package app.radio;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RewardedAdInterface extends IInterface {
    void setAdListener(AdListener adListener) throws RemoteException;

    void setRewardListener(RewardListener rewardListener) throws RemoteException;

    void setVideoListener(VideoListener videoListener) throws RemoteException;

    void loadAd(AdRequestInfo adRequestInfo, AdRequestOptions adRequestOptions) throws RemoteException;

    void showAd(ObjectWrapper objectWrapper) throws RemoteException;

    void setImmersive(ObjectWrapper objectWrapper, boolean immersive) throws RemoteException;

    void setPublisherListener(PublisherListener publisherListener) throws RemoteException;

    boolean isReady() throws RemoteException;

    String getAdUnitId() throws RemoteException;

    Bundle getExtras() throws RemoteException;

    RewardItem getRewardItem() throws RemoteException;
}
