/*
 * Rebuilds a NativeAdOptionsParcel from a parcel written by its writeToParcel. It reads the end
 * position, walks field headers until that position, stores each known field id into a local,
 * skips unknown ids, and then builds the object, so fields may arrive in any order.
 */
package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

public final class NativeAdOptionsParcelCreator
    implements Parcelable.Creator
{
    @Override
    public final Object[] newArray(int size)
    {
        return new NativeAdOptionsParcel[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // end bounds the loop, so headers are read only while the position is before the object's
        // end.
        int end = ParcelReader.readEndPosition(parcel);
        int imageOrientation = 0;
        int mediaAspectRatio = 0;
        boolean customMuteRequested = false;
        int adChoicesPlacement = 0;
        boolean multipleImages = false;
        VideoOptions videoOptions = null;
        boolean returnUrlsForImages = false;
        // These defaults survive when a field is absent: a parcel holding only fields 1 and 6
        // yields that version and VideoOptions, with false booleans and zero ints everywhere else.
        int version = 0;
        do
        {
            if(parcel.dataPosition() >= end)
                break;
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header))
            {
            // Unknown ids are passed over with skipField, so data written with extra fields still
            // parses.
            default:
                ParcelReader.skipField(parcel, header);
                break;

            case 1: // '\001'
                version = ParcelReader.readInt(parcel, header);
                break;

            case 2: // '\002'
                returnUrlsForImages = ParcelReader.readBoolean(parcel, header);
                break;

            case 3: // '\003'
                imageOrientation = ParcelReader.readInt(parcel, header);
                break;

            case 4: // '\004'
                multipleImages = ParcelReader.readBoolean(parcel, header);
                break;

            case 5: // '\005'
                adChoicesPlacement = ParcelReader.readInt(parcel, header);
                break;

            case 6: // '\006'
                videoOptions = ParcelReader.readParcelable(parcel, header, VideoOptions.CREATOR);
                break;

            case 7: // '\007'
                customMuteRequested = ParcelReader.readBoolean(parcel, header);
                break;

            case 8: // '\b'
                mediaAspectRatio = ParcelReader.readInt(parcel, header);
                break;
            }
        } while(true);
        // validateEnd is called once the position has reached end, before the object is built.
        ParcelReader.validateEnd(parcel, end);
        return new NativeAdOptionsParcel(version, returnUrlsForImages, imageOrientation, multipleImages, adChoicesPlacement, videoOptions, customMuteRequested, mediaAspectRatio);
    }
}
