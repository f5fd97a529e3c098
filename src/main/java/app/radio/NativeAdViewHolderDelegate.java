/*
 * Binder interface that binds and unbinds a wrapped view and releases the holder; none of its
 * calls returns a result.
 */
package app.radio;

import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdViewHolderDelegate extends IInterface
{

    public abstract void release()
        throws RemoteException;

    public abstract void bindView(ObjectWrapper objectwrapper)
        throws RemoteException;

    public abstract void unbindView(ObjectWrapper objectwrapper)
        throws RemoteException;
}
