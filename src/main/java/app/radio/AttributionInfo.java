/*
 * Binder interface for an ad attribution: a text line and a list of NativeAdImage entries.
 */
package app.radio;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AttributionInfo extends IInterface
{

    public abstract String getAttributionText()
        throws RemoteException;

    public abstract List<NativeAdImage> getImages()
        throws RemoteException;
}
