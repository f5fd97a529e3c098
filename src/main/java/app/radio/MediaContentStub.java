/*
 * Service side of MediaContentInfo: code 2 calls the subclass's getAspectRatio and writes a
 * no-exception marker and then the float, the layout MediaContentProxy reads.
 */
package app.radio;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class MediaContentStub extends RemoteStubBase
    implements MediaContentInfo
{

    public MediaContentStub()
    {
        super("com.google.android.gms.ads.internal.formats.client.IMediaContent");
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        // Any other code returns false, marking the call unhandled.
        default:
            return false;

        case 2: // '\002'
            float f = getAspectRatio();
            reply.writeNoException();
            reply.writeFloat(f);
            break;
        }
        return true;
    }
}
