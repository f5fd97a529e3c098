/*
 * Rebuilds RewardData from a parcel by reading field headers until the object's end position.
 * Fields 2 and 3 are kept and any other id is skipped, so parcels that carry extra fields still
 * read.
 */
package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

public final class RewardDataCreator implements Parcelable.Creator
{
    public final Object[] newArray(int newSize) {
        return new RewardData[newSize];
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        // A field missing from the parcel leaves its value null in the result.
        AdRequestInfo adRequestInfo = null;
        String string = null;
        while (parcel.dataPosition() < end)
        {
            int header = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(header))
            {
                // An unknown id is skipped using its header rather than failing the read.
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
                case 2:
                    adRequestInfo = ParcelReader.readParcelable(parcel, header, AdRequestInfo.CREATOR);
                    break;
                case 3:
                    string = ParcelReader.readString(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new RewardData(adRequestInfo, string);
    }
}
