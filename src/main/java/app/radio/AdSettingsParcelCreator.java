/*
 * Rebuilds an AdSettingsParcel from data written by its writeToParcel. It reads tagged fields up
 * to the end position from the object header and assigns each one by id. It then passes the values
 * to the package constructor. A field missing from the parcel keeps its default: false, 0 or a
 * null templateId.
 */
package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdSettingsParcelCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel source) {
        // The returned value is the end position of the object, and the loop compares dataPosition
        // against it.
        int size = SafeParcelReader.validateObjectHeader(source);
        String templateId = null;
        // value, value1, close and recover hold ids 2, 3, 5 and 10, which become showCloseButton,
        // autoPlay, muted and allowBackground.
        boolean value = false;
        boolean value1 = false;
        boolean close = false;
        float volume = 0;
        int skipSeconds = 0;
        boolean fullscreen = false;
        boolean loop = false;
        boolean recover = false;

        while(source.dataPosition() < size) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    value = SafeParcelReader.readBoolean(source, header);
                    break;
                case 3:
                    value1 = SafeParcelReader.readBoolean(source, header);
                    break;
                case 4:
                    templateId = SafeParcelReader.createString(source, header);
                    break;
                case 5:
                    close = SafeParcelReader.readBoolean(source, header);
                    break;
                case 6:
                    volume = SafeParcelReader.readFloat(source, header);
                    break;
                case 7:
                    skipSeconds = SafeParcelReader.readInt(source, header);
                    break;
                case 8:
                    fullscreen = SafeParcelReader.readBoolean(source, header);
                    break;
                case 9:
                    loop = SafeParcelReader.readBoolean(source, header);
                    break;
                case 10:
                    recover = SafeParcelReader.readBoolean(source, header);
                    break;
                // Any id not listed, such as 1 or anything above 10, is skipped, so an extra field
                // does not stop the read.
                default:
                    SafeParcelReader.skipUnknownField(source, header);
            }
        }

        SafeParcelReader.ensureAtEnd(source, size);
        // Arguments follow the package constructor's order, which matches the id order 2 to 10.
        return new AdSettingsParcel(value, value1, templateId, close, volume, skipSeconds, fullscreen, loop, recover);
    }

    /**
     * Returns an array of the requested length, filled with nulls and typed as AdSettingsParcel.
     */
    public final Object[] newArray(int size) {
        return new AdSettingsParcel[size];
    }
}
