/*
 * Rebuilds a PendingIntentStatus from a field-tagged parcel. The object header gives the end
 * position, and each field header's id selects the reader. Unknown ids are skipped, and
 * ensureAtEnd checks the parcel ended exactly at that position.
 */
package app.radio;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentStatusCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        return new PendingIntentStatus[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int versionCode = 0;
        int statusCode = 0;
        PendingIntent pendingIntent = null;
        String message = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Ids 1 to 4 are version, status, pending intent and message. Field order is free, and
            // a repeated id keeps its last value.
            switch (ParcelReader.fieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;

                case 2:
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;

                case 3:
                    pendingIntent = ParcelReader.readParcelable(parcel, header, PendingIntent.CREATOR);
                    break;

                case 4:
                    message = ParcelReader.readString(parcel, header);
                    break;

                default:
                    ParcelReader.skipField(parcel, header);

            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        // Fields that were absent keep their defaults: 0 for the codes and null for the intent and
        // message.
        return new PendingIntentStatus(versionCode, statusCode, pendingIntent, message);
    }

}
