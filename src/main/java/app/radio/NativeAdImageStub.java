/*
 * Service side of NativeAdImage: asInterface binds a binder to a local implementation or a
 * NativeAdImageProxy, and onTransact maps codes 1 to 5 onto the five getters, writing a
 * no-exception marker before each result.
 */
package app.radio;

import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NativeAdImageStub extends RemoteStubBase
    implements NativeAdImage
{

    public NativeAdImageStub()
    {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    }

    public static NativeAdImage asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
        // A local NativeAdImage found under the descriptor is used directly; any other non-null
        // binder is wrapped in a proxy.
        if(iinterface instanceof NativeAdImage)
            return (NativeAdImage)iinterface;
        else
            return new NativeAdImageProxy(binder);
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        // Codes outside 1 to 5 return false and write nothing to the reply.
        default:
            return false;

        case 1: // '\001'
            ObjectWrapper objectwrapper = getImage();
            reply.writeNoException();
            // The ObjectWrapper goes out as a binder through ParcelUtil.writeInterface, which
            // NativeAdImageProxy reads back with readStrongBinder.
            ParcelUtil.writeInterface(reply, objectwrapper);
            break;

        case 2: // '\002'
            Uri uri = getUri();
            reply.writeNoException();
            ParcelUtil.writeParcelable(reply, uri);
            break;

        case 3: // '\003'
            double d = getScale();
            reply.writeNoException();
            reply.writeDouble(d);
            break;

        case 4: // '\004'
            int width = getWidth();
            reply.writeNoException();
            reply.writeInt(width);
            break;

        case 5: // '\005'
            int height = getHeight();
            reply.writeNoException();
            reply.writeInt(height);
            break;
        }
        return true;
    }
}
