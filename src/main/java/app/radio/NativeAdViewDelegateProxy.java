/*
 * Client side of NativeAdViewDelegate: each method writes its arguments into a request parcel and
 * sends it under one of the codes 1 to 6. Only getAsset waits for a reply and reads a result; the
 * other methods go through transactOneway and read nothing back.
 */
package app.radio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeAdViewDelegateProxy extends RemoteProxyBase
    implements NativeAdViewDelegate
{

    NativeAdViewDelegateProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    @Override
    public final void setAsset(String s, ObjectWrapper objectwrapper)
        throws RemoteException
    {
        Parcel parcel = obtainParcel();
        // The asset name is written before the wrapper binder, the order in which the stub's code
        // 1 case reads them.
        parcel.writeString(s);
        ParcelUtil.writeInterface(parcel, objectwrapper);
        transactOneway(1, parcel);
    }

    @Override
    public final ObjectWrapper getAsset(String s)
        throws RemoteException
    {
        Parcel parcel = obtainParcel();
        parcel.writeString(s);
        // The reply carries the asset as a strong binder, which is converted to an ObjectWrapper
        // before the reply is recycled.
        Parcel reply = transact(2, parcel);
        ObjectWrapper objectwrapper = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return objectwrapper;
    }

    @Override
    public final void attachView(ObjectWrapper objectwrapper)
        throws RemoteException
    {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeInterface(parcel, objectwrapper);
        transactOneway(3, parcel);
    }

    @Override
    public final void destroy()
        throws RemoteException
    {
        transactOneway(4, obtainParcel());
    }

    @Override
    public final void attachViewAt(ObjectWrapper objectwrapper, int i)
        throws RemoteException
    {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeInterface(parcel, objectwrapper);
        // The index follows the view binder, matching the read order in the stub's code 5 case;
        // swapping them would misread both.
        parcel.writeInt(i);
        transactOneway(5, parcel);
    }

    @Override
    public final void detachView(ObjectWrapper objectwrapper)
        throws RemoteException
    {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeInterface(parcel, objectwrapper);
        transactOneway(6, parcel);
    }
}
