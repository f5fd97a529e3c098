/*
 * Rebuilds a FeatureInfo of name, code and version from a field-tagged parcel, using the same
 * header, skip and end-check steps as the other parcel creators.
 */
package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringIntLongCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        return new FeatureInfo[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int code = 0;
        // -1 marks a version the parcel did not carry. An absent name stays null and an absent
        // code stays 0.
        long version = -1;
        String name = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.fieldId(header)) {
                case 1:
                    name = ParcelReader.readString(parcel, header);
                    break;

                case 2:
                    code = ParcelReader.readInt(parcel, header);
                    break;

                case 3:
                    version = ParcelReader.readLong(parcel, header);
                    break;

                default:
                    ParcelReader.skipField(parcel, header);

            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new FeatureInfo(name, code, version);
    }

}
