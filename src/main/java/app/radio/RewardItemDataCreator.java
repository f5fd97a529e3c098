/*
 * Rebuilds RewardItemData from a parcel by walking field headers up to the object's end: id 2
 * gives the type, id 3 the amount, and anything else is skipped.
 */
package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

public final class RewardItemDataCreator implements Parcelable.Creator {
    public final Object[] newArray(int newSize) {
        return new RewardItemData[newSize];
    }

    public final Object createFromParcel(Parcel source) {
        RewardItemData rewardItemData;
        String string = null;
        int end = ParcelReader.readObjectHeader(source);
        // When the parcel lacks a field, the amount stays 0 and the type stays null.
        int i = 0;
        while (source.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(source);
            switch (ParcelReader.getFieldId(header)) {
                default:
                    ParcelReader.skipField(source, header);
                    break;
                case 2:
                    string = ParcelReader.readString(source, header);
                    break;
                case 3:
                    i = ParcelReader.readInt(source, header);
                    break;
            }
        }
        ParcelReader.checkEnd(source, end);
        rewardItemData = new RewardItemData(string, i);
        return rewardItemData;
    }
}
