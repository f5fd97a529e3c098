/*
 * Service side of NativeAdViewDelegate: asInterface binds a binder to a local delegate or a
 * NativeAdViewDelegateProxy, and onTransact decodes the arguments for codes 1 to 6 in the order
 * the proxy writes them, then calls the matching method.
 */
package app.radio;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NativeAdViewDelegateStub extends RemoteStubBase
    implements NativeAdViewDelegate
{

    public NativeAdViewDelegateStub()
    {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    public static NativeAdViewDelegate asInterface(IBinder binder)
    {
        if(binder == null)
            return null;
        IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
        // A local delegate under this descriptor is returned as it is; other non-null binders get
        // a proxy, and null returns null.
        if(iinterface instanceof NativeAdViewDelegate)
            return (NativeAdViewDelegate)iinterface;
        else
            return new NativeAdViewDelegateProxy(binder);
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
            // Arguments are read in the order they were written: the name first, then the wrapper
            // binder.
            setAsset(data.readString(), ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 2:
            // This is the only case that writes a result after the marker; the proxy reads it as a
            // strong binder.
            ObjectWrapper objectwrapper = getAsset(data.readString());
            reply.writeNoException();
            ParcelUtil.writeInterface(reply, objectwrapper);
            break;

        case 3:
            attachView(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 4:
            destroy();
            reply.writeNoException();
            break;

        case 5:
            attachViewAt(ObjectWrapper.Stub.asInterface(data.readStrongBinder()), data.readInt());
            reply.writeNoException();
            break;

        case 6:
            detachView(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            break;
        }
        return true;
    }
}
