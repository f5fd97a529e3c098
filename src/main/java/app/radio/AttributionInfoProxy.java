/*
 * Client side of AttributionInfo: each getter sends an empty request under its transaction code,
 * decodes the reply parcel returned by transact, and recycles that parcel before returning.
 */
package app.radio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class AttributionInfoProxy extends RemoteProxyBase
    implements AttributionInfo
{

    AttributionInfoProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    }

    @Override
    public final String getAttributionText()
        throws RemoteException
    {
        // Code 2 matches the getAttributionText case in AttributionInfoStub, and the string is
        // read out before the reply is recycled.
        Parcel parcel = transact(2, obtainParcel());
        String s = parcel.readString();
        parcel.recycle();
        return s;
    }

    @Override
    public final List<NativeAdImage> getImages()
        throws RemoteException
    {
        Parcel parcel = transact(3, obtainParcel());
        ArrayList arraylist = ParcelUtil.readList(parcel);
        parcel.recycle();
        return arraylist;
    }
}
