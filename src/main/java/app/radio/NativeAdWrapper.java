/*
 * Builds an attribution from an AttributionInfo by reading its text and image list once, in the
 * constructor. Each list entry that is an IBinder is bound to NativeAdImage and copied through
 * NativeAdImageWrapper; other entries are dropped.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

@ThreadSafe
public final class NativeAdWrapper extends NativeAdAssets.Attribution
{
    private final AttributionInfo attributionInfo;
    /**
     * Starts empty and gains one NativeAdImageWrapper for each usable binder entry.
     */
    private final List<NativeAdAssets.AdImage> images = new ArrayList<>();
    private String attributionText;

    public NativeAdWrapper(AttributionInfo attributioninfo)
    {
        attributionInfo = attributioninfo;
        try
        {
            attributionText = attributionInfo.getAttributionText();
        }
        catch(RemoteException e)
        {
            AdLog.error("", e);
            // An empty string stands in for the text when the remote call fails.
            attributionText = "";
        }
        try
        {
            for(Object obj : attributioninfo.getImages())
            {
                NativeAdImage nativeadimage;
                // The list holds raw binders that still need to be bound to the image interface
                if(obj instanceof IBinder) {
                    IBinder binder = (IBinder) obj;
                    if(binder != null)
                    {
                        // Same lookup as NativeAdImageStub.asInterface: a local image is used
                        // directly, and a remote one gets a NativeAdImageProxy.
                        IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                        if(iinterface instanceof NativeAdImage) {
                            nativeadimage = (NativeAdImage)iinterface;
                        }
                        else {
                            nativeadimage = new NativeAdImageProxy(binder);
                        }
                    }
                    else {
                        nativeadimage = null;
                    }
                }
                else {
                    nativeadimage = null;
                }

                if (nativeadimage != null) {
                    images.add(new NativeAdImageWrapper(nativeadimage));
                }
            }
            return;
        }
        catch(RemoteException e)
        {
            // A RemoteException here can only come from getImages, before any entry is added, so
            // the list stays empty; NativeAdImageWrapper catches its own remote failures.
            AdLog.error("", e);
            return;
        }
    }
}
