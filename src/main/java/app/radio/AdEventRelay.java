/*
 * Forwards ad lifecycle events, which arrive through the stub base class, to an optional
 * AdListener. Failure and completion events also go to an optional OverlayListener. Every method
 * synchronizes on the instance, so swapping a listener never interleaves with an event being
 * forwarded. An event that arrives while its listener is null is dropped. AdapterCreator gives
 * each adapter its own relay, and the request handlers later point its AdListener at an overlay
 * manager's listener.
 */
package app.radio;

import android.os.Bundle;
import android.os.RemoteException;

public final class AdEventRelay extends AdEventStub implements AdEventHandler {
    /**
     * Stays null until setAdListener is called; every event arriving before that is discarded by
     * the null checks below.
     */
    private AdListener adListener;
    /**
     * Sees only the failure and completion events, and sees them after adListener.
     */
    private OverlayListener overlayListener;

    /**
     * Not part of AdEventHandler, unlike setOverlayListener. It shares the instance monitor with
     * the event methods, so a swap waits for any event already being forwarded.
     */
    public synchronized void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public synchronized void setOverlayListener(OverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }

    /**
     * Like each single-target method below, this passes the event straight through, and does
     * nothing when no ad listener is set.
     */
    @Override
    public synchronized void onAdOpened() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdOpened();
        }
    }

    @Override
    public synchronized void onAdClosed() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdClosed();
        }
    }

    /**
     * The error code reaches both listeners unchanged, ad listener first.
     * RewardedListener.onRewardedFailed always arrives here with code 0.
     */
    @Override
    public synchronized void onAdFailed(int errorCode) throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdFailed(errorCode);
        }
        if(overlayListener!=null)
        {
            overlayListener.onFailed(errorCode);
        }
    }
    @Override
    public synchronized void onAdLeftApplication() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdLeftApplication();
        }
    }

    @Override
    public synchronized void onAdImpression() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdImpression();
        }
    }

    /**
     * Apart from failure, this is the only event that reaches the overlay listener, as onFinished.
     * RewardedListener.onRewardedCompleted ends up here.
     */
    @Override
    public synchronized void onAdCompleted() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdCompleted();
        }
        if(overlayListener!=null)
        {
            overlayListener.onFinished();
        }
    }

    @Override
    public synchronized void onAdMetadata(AdMetadata metadata) throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdMetadata(metadata);
        }
    }

    @Override
    public synchronized void onAdStarted() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdStarted();
        }
    }

    @Override
    public synchronized void onAppEvent(String name, String info) throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAppEvent(name, info);
        }
    }

    @Override
    public synchronized void onRewarded(RewardItem reward, String extra) throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onRewarded(reward, extra);
        }
    }

    @Override
    public synchronized void onVideoEnd() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onVideoEnd();
        }
    }

    @Override
    public synchronized void onAdNotice(String message) throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdNotice(message);
        }
    }

    @Override
    public synchronized void onAdRefresh() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdRefresh();
        }
    }

    @Override
    public synchronized void onAdRewardEnd() throws RemoteException
    {
        if (this.adListener != null) {
            this.adListener.onAdRewardEnd();
        }
    }
    @Override
    public synchronized void onAdInfo(RewardItemData data) throws RemoteException
    {
        if (this.adListener != null) {
            this.adListener.onAdInfo(data);
        }
    }

    @Override
    public synchronized void onAdExpanded() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdExpanded();
        }
    }

    @Override
    public synchronized void onAdExtras(Bundle extras) throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdExtras(extras);
        }
    }

    @Override
    public synchronized void onAdCollapsed() throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdCollapsed();
        }
    }
    @Override
    public synchronized void onAdProgress(int progress) throws RemoteException {
        if (this.adListener != null) {
            this.adListener.onAdProgress(progress);
        }
    }

    @Override
    public synchronized void onAdStatus(AdStatus status) throws RemoteException
    {
        if (this.adListener != null) {
            this.adListener.onAdStatus(status);
        }
    }
}
