/*
 * Binder interface with one call that reports a media aspect ratio.
 */
package app.radio;

import android.os.IInterface;
import android.os.RemoteException;

public interface MediaContentInfo extends IInterface
{

    public abstract float getAspectRatio()
        throws RemoteException;
}
