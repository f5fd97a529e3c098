/*
 * Rebuilds ErrorStatus from a parcel by walking tagged fields until the header's end position.
 */
package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

public final class ErrorStatusCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ErrorStatus[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int readHeaderEnd = ParcelReader.readHeaderEnd(parcel);
        String message = null;
        int errorCode = 0;
        // Field 1 is the message and field 2 the code, and unknown ids are skipped. Absent fields
        // leave message null and code 0, and the ErrorStatus constructor turns a null message into
        // an empty string.
        while (parcel.dataPosition() < readHeaderEnd) {
            int readHeader = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(readHeader);
            if (fieldId == 1) {
                message = ParcelReader.readString(parcel, readHeader);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, readHeader);
            } else {
                errorCode = ParcelReader.readInt(parcel, readHeader);
            }
        }
        ParcelReader.ensureAtEnd(parcel, readHeaderEnd);
        return new ErrorStatus(message, errorCode);
    }
}
