/*
 * Client side of NativeAdImage: each getter sends an empty request under codes 1 to 5, reads
 * exactly the value type NativeAdImageStub writes for that code, then recycles the reply.
 */
package app.radio;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class NativeAdImageProxy extends RemoteProxyBase
    implements NativeAdImage
{

    NativeAdImageProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    }

    @Override
    public final ObjectWrapper getImage()
        throws RemoteException
    {
        Parcel parcel = transact(1, obtainParcel());
        // The reply carries a strong binder, which ObjectWrapper.Stub.asInterface converts into an
        // ObjectWrapper.
        ObjectWrapper objectwrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectwrapper;
    }

    @Override
    public final Uri getUri()
        throws RemoteException
    {
        Parcel parcel = transact(2, obtainParcel());
        // Read with Uri.CREATOR through ParcelUtil.readParcelable, matching the
        // ParcelUtil.writeParcelable call in the stub's code 2 case.
        Uri uri = ParcelUtil.readParcelable(parcel, Uri.CREATOR);
        parcel.recycle();
        return uri;
    }

    @Override
    public final double getScale()
        throws RemoteException
    {
        Parcel parcel = transact(3, obtainParcel());
        double d = parcel.readDouble();
        parcel.recycle();
        return d;
    }

    @Override
    public final int getWidth()
        throws RemoteException
    {
        Parcel parcel = transact(4, obtainParcel());
        // Width (code 4) and height (code 5) come from separate transactions, so a change on the
        // remote side between the two calls can give a mixed pair.
        int i = parcel.readInt();
        parcel.recycle();
        return i;
    }

    @Override
    public final int getHeight()
        throws RemoteException
    {
        Parcel parcel = transact(5, obtainParcel());
        int i = parcel.readInt();
        parcel.recycle();
        return i;
    }
}
