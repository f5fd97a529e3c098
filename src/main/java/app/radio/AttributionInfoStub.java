/*
 * Service side of AttributionInfo: subclasses supply the two getters, asInterface turns a binder
 * into a usable AttributionInfo, and onTransact maps codes 2 and 3 onto those getters.
 */
package app.radio;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class AttributionInfoStub extends RemoteStubBase
    implements AttributionInfo
{

    public AttributionInfoStub()
    {
        super("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
    }

    public static AttributionInfo asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
        // A local AttributionInfo registered under this descriptor is returned directly with no
        // marshalling; any other non-null binder is wrapped in an AttributionInfoProxy, and null
        // stays null.
        if(iinterface instanceof AttributionInfo)
            return (AttributionInfo)iinterface;
        else
            return new AttributionInfoProxy(binder);
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        // Unknown codes return false and write nothing, marking the call as unhandled.
        default:
            return false;

        case 2: // '\002'
            String s = getAttributionText();
            reply.writeNoException();
            reply.writeString(s);
            break;

        case 3: // '\003'
            List<NativeAdImage> list = getImages();
            reply.writeNoException();
            reply.writeList(list);
            break;
        }
        return true;
    }
}
