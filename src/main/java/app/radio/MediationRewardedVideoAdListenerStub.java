/*
 * Receiving side of the rewarded video mediation listener. Subclasses implement the callbacks, and
 * dispatchTransaction decodes each incoming parcel by its code and calls the matching method.
 * asInterface turns a binder into a listener, returning the local object when one is registered
 * under the descriptor and a proxy otherwise.
 */
package app.radio;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MediationRewardedVideoAdListenerStub extends RemoteStubBase implements MediationRewardedVideoAdListener
{
    /**
     * A null binder gives a null listener, so callers must handle a missing listener.
     */
    public static MediationRewardedVideoAdListener asInterface(IBinder binder)
    {
        if (binder == null)
            return null;
        // queryLocalInterface finds an object only when the binder belongs to this process and was
        // registered under this descriptor.
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
        if (iInterface instanceof MediationRewardedVideoAdListener)
        {
            return (MediationRewardedVideoAdListener) iInterface;
        } else
        {
            // For other binders, calls go through the proxy, which writes exactly the codes and
            // layouts this class reads.
            return new MediationRewardedVideoAdListenerProxy(binder);
        }
    }

    public MediationRewardedVideoAdListenerStub()
    {
        super("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    // Dispatches an incoming binder call by its transaction code.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        // Each case reads arguments in the order the proxy wrote them; reading in another order
        // would misread the parcel.
        switch (code)
        {
            case 1:
            {
                // ObjectWrapper.Stub.asInterface turns the raw adapter binder back into an
                // ObjectWrapper.
                onAdLoaded(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            }
            case 2:
            {
                // Java evaluates arguments left to right, so the binder is read before the int,
                // matching the proxy's write order.
                onAdFailed(ObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                break;
            }

            case 3:
            {
                onAdOpened(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            }
            case 4:
            {
                onAdStarted(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            }
            case 5:
            {
                onAdClosed(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            }
            case 6:
            {
                onAdLeftApp(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            }
            case 7:
            {
                // The reward item is rebuilt with RewardItemData.CREATOR, mirroring
                // ParcelUtil.writeParcelable on the proxy side.
                onRewarded(ObjectWrapper.Stub.asInterface(data.readStrongBinder()), ParcelUtil.createParcelable(data, RewardItemData.CREATOR));
                break;
            }
            case 8:
            {
                onVideoCompleted(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            }
            case 9:
            {
                onAdFailedCode(ObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
                break;
            }
            case 10:
            {
                onAdImpression(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            }
            case 11:
            {
                onAdDismissed(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                break;
            }
            case 12:
            {
                onExtrasReceived(ParcelUtil.createParcelable(data, Bundle.CREATOR));
                break;
            }
            default:
            {
                // Codes outside 1 to 12 return false, reporting the call as not handled here, and
                // no reply is written.
                return false;
            }
        }
        // The no-exception marker is written only after a callback returns normally; the callbacks
        // return nothing, so no other data follows.
        reply.writeNoException();
        return true;
    }
}
