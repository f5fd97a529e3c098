/*
 * Rewarded-video counterpart of AdEventRelay. Every mediation callback goes to an optional
 * MediationRewardedVideoAdListener. Load and failure also go to a RewardListener, and the
 * failure-code and opened events also go to an OverlayListener. All methods synchronize on the
 * instance, and a listener left null misses its events.
 */
package app.radio;

import android.os.Bundle;
import android.os.RemoteException;

public final class OverlayEventRelay extends MediationRewardedVideoAdListenerStub implements AdEventHandler {
    /**
     * Receives every event; the other two listeners each see a subset.
     */
    private MediationRewardedVideoAdListener adListener;
    private OverlayListener overlayListener;
    /**
     * Gets onLoaded from onAdLoaded and onFailed from onAdFailed, but nothing from onAdFailedCode.
     */
    private RewardListener rewardListener;

    public synchronized void setAdListener(MediationRewardedVideoAdListener adListener)
    {
        this.adListener = adListener;
    }

    @Override
    public synchronized void setOverlayListener(OverlayListener overlayListener) {
        this.overlayListener = overlayListener;
    }

    public synchronized void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public synchronized void onAdLoaded(ObjectWrapper loader)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onAdLoaded(loader);
        }

        // The ad listener is told first, then the reward listener.
        if(rewardListener!=null)
        {
            rewardListener.onLoaded();
        }
    }

    @Override
    public synchronized void onAdFailed(ObjectWrapper loader, int errorCode)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onAdFailed(loader, errorCode);
        }

        if(rewardListener!=null)
        {
            rewardListener.onFailed(errorCode);
        }
    }

    @Override
    public synchronized void onAdClosed(ObjectWrapper loader)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onAdClosed(loader);
        }
    }

    @Override
    public synchronized void onRewarded(ObjectWrapper loader, RewardItemData reward)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onRewarded(loader, reward);
        }
    }

    @Override
    public synchronized void onVideoCompleted(ObjectWrapper loader)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onVideoCompleted(loader);
        }
    }

    @Override
    public synchronized void onAdLeftApp(ObjectWrapper loader)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onAdLeftApp(loader);
        }
    }
    /**
     * Unlike onAdFailed, this error path reaches the overlay listener instead of the reward
     * listener, with the code passed unchanged.
     */
    @Override
    public synchronized void onAdFailedCode(ObjectWrapper loader, int integer)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onAdFailedCode(loader, integer);
        }

        if(this.overlayListener!=null)
        {
            overlayListener.onFailed(integer);
        }
    }

    @Override
    public synchronized void onAdImpression(ObjectWrapper loader)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onAdImpression(loader);
        }
    }

    @Override
    public synchronized void onAdDismissed(ObjectWrapper loader)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onAdDismissed(loader);
        }
    }

    @Override
    public synchronized void onAdStarted(ObjectWrapper loader)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onAdStarted(loader);
        }
    }
    /**
     * Here opening is what reports onFinished to the overlay listener, whereas AdEventRelay does
     * so on completion.
     */
    @Override
    public synchronized void onAdOpened(ObjectWrapper loader)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onAdOpened(loader);
        }

        if(overlayListener!=null)
        {
            overlayListener.onFinished();
        }
    }

    /**
     * The only callback without a loader wrapper; the bundle is handed straight to the ad
     * listener.
     */
    @Override
    public synchronized void onExtrasReceived(Bundle bundle)
            throws RemoteException
    {
        if (this.adListener != null)
        {
            this.adListener.onExtrasReceived(bundle);
        }
    }
}
