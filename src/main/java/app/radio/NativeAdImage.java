/*
 * Binder interface describing one ad image: a wrapped drawable, its Uri, a scale factor, and a
 * width and height.
 */
package app.radio;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdImage extends IInterface
{

    /**
     * The image crosses the binder as an ObjectWrapper binder rather than as copied data.
     */
    public abstract ObjectWrapper getImage()
        throws RemoteException;

    public abstract Uri getUri()
        throws RemoteException;

    public abstract double getScale()
        throws RemoteException;

    public abstract int getWidth()
        throws RemoteException;

    public abstract int getHeight()
        throws RemoteException;
}
