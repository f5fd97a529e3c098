package app.radio;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stands in for the ads SDK's video controller binder stub; asInterface gives the local controller.
 */
public abstract class VideoControllerStub extends RemoteStubBase implements VideoController
{
    private static final String DESCRIPTOR = "app.radio.VideoController";

    protected VideoControllerStub()
    {
        super(DESCRIPTOR);
    }

    public static VideoController asInterface(IBinder binder)
    {
        if (binder == null)
        {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof VideoController ? (VideoController) local : null;
    }
}
