/*
 * Service side of NativeAdViewHolderDelegate: asInterface picks a local holder delegate or a
 * proxy, and onTransact dispatches codes 1 to 3 to bindView, release and unbindView.
 */
package app.radio;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NativeAdViewHolderDelegateStub extends RemoteStubBase
    implements NativeAdViewHolderDelegate
{

    public NativeAdViewHolderDelegateStub()
    {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
    }

    public static NativeAdViewHolderDelegate asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
        // A local implementation under this descriptor is used directly; other non-null binders
        // get a NativeAdViewHolderDelegateProxy, and null gives null.
        if(iinterface instanceof NativeAdViewHolderDelegate)
            return (NativeAdViewHolderDelegate)iinterface;
        else
            return new NativeAdViewHolderDelegateProxy(binder);
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        default:
            return false;

        case 1:
            bindView(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
            break;

        case 2:
            release();
            break;

        case 3:
            unbindView(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
            break;
        }
        // The no-exception marker is written once, after the switch, for every handled code;
        // unknown codes return false before reaching it.
        reply.writeNoException();
        return true;
    }
}
