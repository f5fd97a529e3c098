package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the Play-services SafeParcel writer. Each field is an int header, the field id in
 * the low 16 bits and the payload size in the high 16 bits; a size of 0xFFFF means the size
 * follows as an int. An object is such a field (id OBJECT_HEADER) around its fields.
 */
public class ParcelWriter
{
    static final int OBJECT_HEADER = 0x4f45;
    static final int LONG_SIZE = 0xffff;

    public static int beginHeader(Parcel parcel)
    {
        return beginField(parcel, OBJECT_HEADER);
    }

    public static int beginObjectHeader(Parcel parcel)
    {
        return beginHeader(parcel);
    }

    public static void endHeader(Parcel parcel, int start)
    {
        endField(parcel, start);
    }

    public static void finishHeader(Parcel parcel, int start)
    {
        endHeader(parcel, start);
    }

    public static void finishObjectHeader(Parcel parcel, int start)
    {
        endHeader(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value)
    {
        parcel.writeInt(4 << 16 | id);
        parcel.writeInt(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value)
    {
        writeInt(parcel, id, value ? 1 : 0);
    }

    public static void writeFloat(Parcel parcel, int id, float value)
    {
        parcel.writeInt(4 << 16 | id);
        parcel.writeFloat(value);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull)
    {
        if (value == null)
        {
            if (writeNull)
            {
                parcel.writeInt(id);
            }
            return;
        }

        int start = beginField(parcel, id);
        parcel.writeString(value);
        endField(parcel, start);
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull)
    {
        if (value == null)
        {
            if (writeNull)
            {
                parcel.writeInt(id);
            }
            return;
        }

        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        endField(parcel, start);
    }

    /** Writes a long-size header and gives back where the payload starts. */
    private static int beginField(Parcel parcel, int id)
    {
        parcel.writeInt(LONG_SIZE << 16 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void endField(Parcel parcel, int start)
    {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
