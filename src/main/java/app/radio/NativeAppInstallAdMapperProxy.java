/*
 * Forwards each native app-install ad mapper call to a remote object over Binder, under the
 * interface name passed to the base class. Each getter takes a request from obtainParcel with no
 * arguments added and sends it through transactForResult under its own code. It reads one value
 * from the reply, recycles the reply and returns the value. Setters write their ObjectWrapper
 * arguments into the request and call transact without reading a result. The codes run from 2 to
 * 22, one per method, and must match the remote implementation's numbering exactly.
 */
package app.radio;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder proxy for the remote native app install ad mapper.
 */
public final class NativeAppInstallAdMapperProxy extends RemoteProxyBase implements NativeAdMapper {
    /**
     * Package-private, so only code in this package can create the proxy. The fixed interface name
     * passed to the base class must be the one the remote implementation declares.
     */
    NativeAppInstallAdMapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.INativeAppInstallAdMapper");
    }

    @Override
    public final String getHeadline() throws RemoteException {
        // Code 2. The string is read before recycle(), because a recycled parcel can be reused and
        // must not be read afterwards.
        Parcel parcel = transactForResult(2, obtainParcel());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }

    @Override
    public final List getImages() throws RemoteException {
        Parcel parcel = transactForResult(3, obtainParcel());
        // ParcelUtil.readList builds the image list from the reply. The list is a raw type, so
        // callers must cast each entry themselves.
        ArrayList list = ParcelUtil.readList(parcel);
        parcel.recycle();
        return list;
    }

    @Override
    public final String getBody() throws RemoteException {
        Parcel parcel = transactForResult(4, obtainParcel());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }

    @Override
    public final NativeAdImage getIcon() throws RemoteException {
        Parcel parcel = transactForResult(5, obtainParcel());
        // The reply holds a Binder object rather than plain data. NativeAdImageStub.asInterface
        // turns it into a NativeAdImage whose calls go back across Binder.
        NativeAdImage nativeAdImage = NativeAdImageStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return nativeAdImage;
    }

    @Override
    public final String getCallToAction() throws RemoteException {
        Parcel parcel = transactForResult(6, obtainParcel());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }

    @Override
    public final double getStarRating() throws RemoteException {
        Parcel parcel = transactForResult(7, obtainParcel());
        // The rating is returned exactly as read from the reply. No range check is made here.
        double d = parcel.readDouble();
        parcel.recycle();
        return d;
    }

    @Override
    public final String getStore() throws RemoteException {
        Parcel parcel = transactForResult(8, obtainParcel());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }

    @Override
    public final String getPrice() throws RemoteException {
        Parcel parcel = transactForResult(9, obtainParcel());
        String string = parcel.readString();
        parcel.recycle();
        return string;
    }

    @Override
    public final void recordImpression() throws RemoteException {
        // No reply value is read for code 10, so transact is used instead of transactForResult.
        transact(10, obtainParcel());
    }

    @Override
    public final void setMediaView(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainParcel();
        // The wrapper is written before the call because the remote side reads arguments from the
        // request in the order they were written.
        ParcelUtil.writeWrapper(parcel, objectWrapper);
        transact(11, parcel);
    }

    @Override
    public final void setClickView(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeWrapper(parcel, objectWrapper);
        transact(12, parcel);
    }

    @Override
    public final boolean isOverrideImpressionRecording() throws RemoteException {
        Parcel parcel = transactForResult(13, obtainParcel());
        // ParcelUtil.readBoolean decodes the flag from the reply.
        boolean value = ParcelUtil.readBoolean(parcel);
        parcel.recycle();
        return value;
    }

    @Override
    public final boolean isOverrideClickHandling() throws RemoteException {
        Parcel parcel = transactForResult(14, obtainParcel());
        boolean value = ParcelUtil.readBoolean(parcel);
        parcel.recycle();
        return value;
    }

    @Override
    public final Bundle getExtras() throws RemoteException {
        Parcel parcel = transactForResult(15, obtainParcel());
        // ParcelUtil.readParcelable rebuilds the Bundle from the reply using Bundle.CREATOR.
        Bundle bundle = ParcelUtil.readParcelable(parcel, Bundle.CREATOR);
        parcel.recycle();
        return bundle;
    }

    @Override
    public final void setOverrideClickHandler(ObjectWrapper objectWrapper) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeWrapper(parcel, objectWrapper);
        transact(16, parcel);
    }

    @Override
    public final VideoController getVideoController() throws RemoteException {
        Parcel parcel = transactForResult(17, obtainParcel());
        // As with getIcon, the reply carries a Binder, which VideoControllerStub.asInterface wraps
        // as a VideoController.
        VideoController videoController = VideoControllerStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return videoController;
    }

    @Override
    public final ObjectWrapper getMediaView() throws RemoteException {
        Parcel parcel = transactForResult(18, obtainParcel());
        // Views come back as ObjectWrapper Binder handles, not as View objects. The same pattern
        // is used for the store and price views under codes 20 and 21.
        ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectWrapper;
    }

    @Override
    public final AttributionInfo getAdChoicesInfo() throws RemoteException {
        Parcel parcel = transactForResult(19, obtainParcel());
        AttributionInfo attributionInfo = AttributionInfoStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return attributionInfo;
    }

    @Override
    public final ObjectWrapper getStoreView() throws RemoteException {
        Parcel parcel = transactForResult(20, obtainParcel());
        ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectWrapper;
    }

    @Override
    public final ObjectWrapper getPriceView() throws RemoteException {
        Parcel parcel = transactForResult(21, obtainParcel());
        ObjectWrapper objectWrapper = ObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return objectWrapper;
    }

    @Override
    public final void trackViews(ObjectWrapper objectWrapper, ObjectWrapper objectWrapper2, ObjectWrapper objectWrapper3) throws RemoteException {
        Parcel parcel = obtainParcel();
        ParcelUtil.writeWrapper(parcel, objectWrapper);
        ParcelUtil.writeWrapper(parcel, objectWrapper2);
        ParcelUtil.writeWrapper(parcel, objectWrapper3);
        transact(22, parcel);
    }
}
