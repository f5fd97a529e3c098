/*
 * Client side of NativeAdViewHolderDelegate: bindView, release and unbindView send codes 1, 2 and
 * 3 through transactOneway. The view calls carry one wrapper binder, release sends an empty
 * request, and no reply is read.
 */
package app.radio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeAdViewHolderDelegateProxy extends RemoteProxyBase
    implements NativeAdViewHolderDelegate
{

    NativeAdViewHolderDelegateProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegate");
    }

    @Override
    public final void bindView(ObjectWrapper objectwrapper)
        throws RemoteException
    {
        Parcel parcel = obtainParcel();
        // The wrapper goes out as a binder through ParcelUtil.writeInterface, which the stub reads
        // back with readStrongBinder.
        ParcelUtil.writeInterface(parcel, objectwrapper);
        transactOneway(1, parcel);
    }

    @Override
    public final void release()
        throws RemoteException
    {
        transactOneway(2, obtainParcel());
    }

    @Override
    public final void unbindView(ObjectWrapper objectwrapper)
        throws RemoteException
    {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeInterface(parcel, objectwrapper);
        transactOneway(3, parcel);
    }
}
