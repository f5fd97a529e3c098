package app.radio;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stands in for the ads SDK's video controller binder stub; asInterface gives the local controller.
 */
public final class VideoControllerStub
{
    private static final String DESCRIPTOR = "app.radio.VideoController";

    public static VideoController asInterface(IBinder binder)
    {
        if (binder == null)
        {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // Gives null for a remote binder; AIDL stubs wrap one in a proxy.
        return local instanceof VideoController ? (VideoController) local : null;
    }
}
