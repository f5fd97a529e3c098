/*
 * Service side of NativeAppInstallAd: onTransact maps codes 2 to 19 onto the interface methods,
 * decodes a Bundle argument for codes 14 to 16, and writes each result after a no-exception
 * marker. Code 1 and any other unlisted code return false.
 */
package app.radio;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class NativeAppInstallAdStub extends RemoteStubBase
    implements NativeAppInstallAd
{

    public NativeAppInstallAdStub()
    {
        super("com.google.android.gms.ads.internal.formats.client.INativeAppInstallAd");
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        switch(code)
        {
        default:
            return false;

        case 2: // '\002'
            ObjectWrapper icon = getIcon();
            reply.writeNoException();
            // Binder-backed results such as the icon go through ParcelUtil.writeInterface, so the
            // caller receives a binder rather than copied data.
            ParcelUtil.writeInterface(reply, icon);
            break;

        case 3: // '\003'
            String headline = getHeadline();
            reply.writeNoException();
            reply.writeString(headline);
            break;

        case 4: // '\004'
            List list = getImages();
            reply.writeNoException();
            // Unlike the other getters, the image list is written with Parcel.writeList, so each
            // entry is encoded by its own runtime type.
            reply.writeList(list);
            break;

        case 5: // '\005'
            String body = getBody();
            reply.writeNoException();
            reply.writeString(body);
            break;

        case 6: // '\006'
            NativeAdImage nativeadimage = getIconImage();
            reply.writeNoException();
            ParcelUtil.writeInterface(reply, nativeadimage);
            break;

        case 7: // '\007'
            String callToAction = getCallToAction();
            reply.writeNoException();
            reply.writeString(callToAction);
            break;

        case 8: // '\b'
            double d = getStarRating();
            reply.writeNoException();
            reply.writeDouble(d);
            break;

        case 9: // '\t'
            String store = getStore();
            reply.writeNoException();
            reply.writeString(store);
            break;

        case 10: // '\n'
            String price = getPrice();
            reply.writeNoException();
            reply.writeString(price);
            break;

        case 11: // '\013'
            // The extras Bundle goes out through ParcelUtil.writeParcelable, the writer that
            // matches the ParcelUtil.readParcelable used for incoming Bundles in codes 14 to 16.
            Bundle bundle = getExtras();
            reply.writeNoException();
            ParcelUtil.writeParcelable(reply, bundle);
            break;

        case 12: // '\f'
            // destroy returns nothing, so only the no-exception marker is written.
            destroy();
            reply.writeNoException();
            break;

        case 13: // '\r'
            VideoController videocontroller = getVideoController();
            reply.writeNoException();
            ParcelUtil.writeInterface(reply, videocontroller);
            break;

        case 14: // '\016'
            // The Bundle is the only data the caller sends; it is decoded with Bundle.CREATOR
            // before recordImpression runs.
            recordImpression(ParcelUtil.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            break;

        case 15: // '\017'
            // The click outcome is sent back with ParcelUtil.writeBoolean after the marker; of the
            // three calls that take a Bundle, only this one returns a result.
            boolean clicked = performClick(ParcelUtil.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            ParcelUtil.writeBoolean(reply, clicked);
            break;

        case 16: // '\020'
            reportTouchEvent(ParcelUtil.readParcelable(data, Bundle.CREATOR));
            reply.writeNoException();
            break;

        case 17: // '\021'
            AttributionInfo attributioninfo = getAttributionInfo();
            reply.writeNoException();
            ParcelUtil.writeInterface(reply, attributioninfo);
            break;

        case 18: // '\022'
            // The ad choices view comes back as a wrapper binder, the same encoding used for the
            // icon in code 2.
            ObjectWrapper adChoicesView = getAdChoicesView();
            reply.writeNoException();
            ParcelUtil.writeInterface(reply, adChoicesView);
            break;

        case 19: // '\023'
            String advertiser = getAdvertiser();
            reply.writeNoException();
            reply.writeString(advertiser);
            break;
        }
        return true;
    }
}
