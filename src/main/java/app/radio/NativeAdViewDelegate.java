/*
 * Binder interface for a native ad view: named assets are read and stored as ObjectWrapper values,
 * wrapped views are attached, attached at an index or detached, and destroy is a separate call.
 */
package app.radio;

import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdViewDelegate extends IInterface
{

    public abstract ObjectWrapper getAsset(String s)
        throws RemoteException;

    public abstract void destroy()
        throws RemoteException;

    public abstract void setAsset(String s, ObjectWrapper objectwrapper)
        throws RemoteException;

    public abstract void attachView(ObjectWrapper objectwrapper)
        throws RemoteException;

    public abstract void attachViewAt(ObjectWrapper objectwrapper, int i)
        throws RemoteException;

    public abstract void detachView(ObjectWrapper objectwrapper)
        throws RemoteException;
}
