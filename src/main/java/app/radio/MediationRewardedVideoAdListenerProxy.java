/*
 * Client side of the rewarded video mediation listener. Each callback packs its arguments into a
 * request parcel and sends it over the wrapped binder with a fixed code from 1 to 12. The codes
 * and argument order must match what MediationRewardedVideoAdListenerStub.dispatchTransaction
 * reads, because the receiver decodes the parcel purely by position.
 */
package app.radio;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MediationRewardedVideoAdListenerProxy extends RemoteProxyBase implements MediationRewardedVideoAdListener
{
    MediationRewardedVideoAdListenerProxy(IBinder iBinder)
    {
        // The descriptor identifies the interface on both ends; it must equal the string the stub
        // passes to its superclass and queries in asInterface.
        super(iBinder, "com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    public final void onAdLoaded(ObjectWrapper objectWrapper) throws RemoteException
    {
        // Arguments are written in the order the stub reads them: the adapter binder first, then
        // any int or parcelable.
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        transactVoid(1, parcel);
    }

    public final void onAdFailed(ObjectWrapper objectWrapper, int i) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        // The error code follows the adapter binder; the stub reads it with readInt right after
        // readStrongBinder.
        parcel.writeInt(i);
        transactVoid(2, parcel);
    }

    public final void onAdOpened(ObjectWrapper objectWrapper) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        transactVoid(3, parcel);
    }

    public final void onAdStarted(ObjectWrapper objectWrapper) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        transactVoid(4, parcel);
    }

    public final void onAdClosed(ObjectWrapper objectWrapper) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        transactVoid(5, parcel);
    }

    public final void onAdLeftApp(ObjectWrapper objectWrapper) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        transactVoid(6, parcel);
    }

    public final void onRewarded(ObjectWrapper objectWrapper, RewardItemData rewardItemData) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        // Written with ParcelUtil.writeParcelable, which the stub pairs with createParcelable and
        // RewardItemData.CREATOR.
        ParcelUtil.writeParcelable(parcel, rewardItemData);
        transactVoid(7, parcel);
    }

    public final void onVideoCompleted(ObjectWrapper objectWrapper) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        transactVoid(8, parcel);
    }

    public final void onAdFailedCode(ObjectWrapper objectWrapper, int i) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        parcel.writeInt(i);
        // Code 9 rather than 2 is all that lets the receiving side tell onAdFailedCode from
        // onAdFailed, since both carry the same arguments.
        transactVoid(9, parcel);
    }

    public final void onAdImpression(ObjectWrapper objectWrapper) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        transactVoid(10, parcel);
    }

    public final void onAdDismissed(ObjectWrapper objectWrapper) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        ParcelUtil.writeInterface(parcel, objectWrapper);
        transactVoid(11, parcel);
    }

    public final void onExtrasReceived(Bundle bundle) throws RemoteException
    {
        Parcel parcel = obtainRequest();
        // Only the bundle is sent here, with no adapter binder, matching stub case 12.
        ParcelUtil.writeParcelable(parcel, bundle);
        transactVoid(12, parcel);
    }
}
