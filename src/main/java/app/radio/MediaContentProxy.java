/*
 * Client side of MediaContentInfo: getAspectRatio sends code 2 with an empty request, reads one
 * float from the reply, then recycles it.
 */
package app.radio;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MediaContentProxy extends RemoteProxyBase
    implements MediaContentInfo
{

    MediaContentProxy(IBinder binder)
    {
        super(binder, "com.google.android.gms.ads.internal.formats.client.IMediaContent");
    }

    @Override
    public final float getAspectRatio()
        throws RemoteException
    {
        Parcel parcel = transact(2, obtainParcel());
        float f = parcel.readFloat();
        parcel.recycle();
        return f;
    }
}
