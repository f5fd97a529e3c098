package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the Play-services SafeParcel writer. Each field is written as its id, the size of
 * its payload in bytes, then the payload. An object is such a field (id OBJECT_HEADER) around its
 * fields.
 */
public class ParcelWriter
{
    static final int OBJECT_HEADER = -1;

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

    /**
     * This stub writes id and size as two ints; the SafeParcel writer packs a size of 4 into the
     * id's high 16 bits.
     */
    public static void writeInt(Parcel parcel, int id, int value)
    {
        parcel.writeInt(id);
        parcel.writeInt(4);
        parcel.writeInt(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value)
    {
        writeInt(parcel, id, value ? 1 : 0);
    }

    public static void writeFloat(Parcel parcel, int id, float value)
    {
        parcel.writeInt(id);
        parcel.writeInt(4);
        parcel.writeFloat(value);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull)
    {
        if (value == null)
        {
            if (writeNull)
            {
                parcel.writeInt(id);
                parcel.writeInt(0);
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
                parcel.writeInt(0);
            }
            return;
        }

        int start = beginField(parcel, id);
        value.writeToParcel(parcel, flags);
        endField(parcel, start);
    }

    /** Writes the id and a size to be filled in by endField; gives back where the payload starts. */
    private static int beginField(Parcel parcel, int id)
    {
        parcel.writeInt(id);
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
