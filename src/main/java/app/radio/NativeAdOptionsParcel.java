/*
 * Parcelable snapshot of native ad request options held in final fields. One constructor copies
 * them from AdOptions and the other takes every field; writeToParcel emits them as numbered fields
 * 1 to 8, which NativeAdOptionsParcelCreator reads back by number.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.os.Parcel;
import android.os.Parcelable;

@ThreadSafe
public final class NativeAdOptionsParcel extends SafeParcelable
{
    /**
     * Creator that rebuilds instances; it must use the same field numbers that writeToParcel
     * writes.
     */
    public static final Parcelable.Creator<NativeAdOptionsParcel> CREATOR = new NativeAdOptionsParcelCreator();
    public final int adChoicesPlacement;
    public final boolean customMuteRequested;
    public final boolean multipleImages;
    public final int imageOrientation;
    public final boolean returnUrlsForImages;
    public final VideoOptions videoOptions;
    public final int version;
    public final int mediaAspectRatio;

    public NativeAdOptionsParcel(AdOptions nativeadoptions)
    {
        // Here version is fixed at 4 and mediaAspectRatio at 0; a non-null VideoOptions is passed
        // to the constructor of a new VideoOptions, and a null one stays null.
        this(4, nativeadoptions.shouldReturnUrlsForImages(), nativeadoptions.getImageOrientation(), nativeadoptions.shouldRequestMultipleImages(), nativeadoptions.getAdChoicesPlacement(), nativeadoptions.getVideoOptions() != null ? new VideoOptions(nativeadoptions.getVideoOptions()) : null, nativeadoptions.isCustomMuteRequested(), 0);
    }

    public NativeAdOptionsParcel(int version, boolean returnUrlsForImages, int imageOrientation, boolean multipleImages, int adChoicesPlacement, VideoOptions videoOptions, boolean customMuteRequested, int mediaAspectRatio)
    {
        this.version = version;
        this.returnUrlsForImages = returnUrlsForImages;
        this.imageOrientation = imageOrientation;
        this.multipleImages = multipleImages;
        this.adChoicesPlacement = adChoicesPlacement;
        this.videoOptions = videoOptions;
        this.customMuteRequested = customMuteRequested;
        this.mediaAspectRatio = mediaAspectRatio;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // The value from beginHeader must be passed to finishHeader after the last field, so every
        // field write has to stay between these two calls.
        int header = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, version);
        ParcelWriter.writeBoolean(parcel, 2, returnUrlsForImages);
        ParcelWriter.writeInt(parcel, 3, imageOrientation);
        ParcelWriter.writeBoolean(parcel, 4, multipleImages);
        ParcelWriter.writeInt(parcel, 5, adChoicesPlacement);
        ParcelWriter.writeParcelable(parcel, 6, videoOptions, flags, false);
        ParcelWriter.writeBoolean(parcel, 7, customMuteRequested);
        ParcelWriter.writeInt(parcel, 8, mediaAspectRatio);
        ParcelWriter.finishHeader(parcel, header);
    }
}
