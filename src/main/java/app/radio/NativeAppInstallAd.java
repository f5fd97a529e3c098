/*
 * Binder interface for an app-install native ad. Most calls fetch one asset as a string, a number,
 * a Bundle or a binder-backed object. The calls that take a Bundle report impressions, clicks and
 * touch events. NativeAppInstallAdStub maps each call to a transaction code from 2 to 19.
 */
package app.radio;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface NativeAppInstallAd extends IInterface
{

    public abstract ObjectWrapper getIcon()
        throws RemoteException;

    public abstract void recordImpression(Bundle bundle)
        throws RemoteException;

    public abstract String getHeadline()
        throws RemoteException;

    /**
     * The stub dispatches this as code 15 and sends the returned boolean back through
     * ParcelUtil.writeBoolean.
     */
    public abstract boolean performClick(Bundle bundle)
        throws RemoteException;

    /**
     * The list has no element type; the stub writes it with Parcel.writeList, so its entries must
     * be types that method can write.
     */
    public abstract List getImages()
        throws RemoteException;

    public abstract void reportTouchEvent(Bundle bundle)
        throws RemoteException;

    public abstract String getBody()
        throws RemoteException;

    public abstract NativeAdImage getIconImage()
        throws RemoteException;

    public abstract String getCallToAction()
        throws RemoteException;

    public abstract double getStarRating()
        throws RemoteException;

    public abstract String getStore()
        throws RemoteException;

    public abstract String getPrice()
        throws RemoteException;

    public abstract Bundle getExtras()
        throws RemoteException;

    public abstract void destroy()
        throws RemoteException;

    public abstract VideoController getVideoController()
        throws RemoteException;

    public abstract AttributionInfo getAttributionInfo()
        throws RemoteException;

    public abstract ObjectWrapper getAdChoicesView()
        throws RemoteException;

    public abstract String getAdvertiser()
        throws RemoteException;
}
