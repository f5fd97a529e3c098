package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the Play-services SafeParcel reader; reads what ParcelWriter writes. A field of
 * size 0 read as a string or parcelable is null.
 */
public class ParcelReader
{
    /**
     * Unlike Play services' SafeParcelReader, this does not check that the end it returns lies
     * inside the parcel, and it throws IllegalStateException rather than SafeParcelReader's
     * ParseException.
     */
    public static int readObjectHeader(Parcel parcel)
    {
        int header = readHeader(parcel);
        if (getFieldId(header) != ParcelWriter.OBJECT_HEADER)
        {
            throw new IllegalStateException("Expected an object, got field " + header);
        }
        int size = readSize(parcel, header);
        return parcel.dataPosition() + size;
    }

    public static int readHeaderEnd(Parcel parcel)
    {
        return readObjectHeader(parcel);
    }

    public static int readEndPosition(Parcel parcel)
    {
        return readObjectHeader(parcel);
    }

    public static int validateObjectHeader(Parcel parcel)
    {
        return readObjectHeader(parcel);
    }

    public static int readHeader(Parcel parcel)
    {
        return parcel.readInt();
    }

    public static int readFieldHeader(Parcel parcel)
    {
        return readHeader(parcel);
    }

    /**
     * Returns the whole header as the id. SafeParcelReader keeps only the low 16 bits, because its
     * header packs the id and the size into one int.
     */
    public static int getFieldId(int header)
    {
        return header;
    }

    public static int fieldId(int header)
    {
        return getFieldId(header);
    }

    /**
     * Always reads the size as the next int. SafeParcelReader takes the size from the header's
     * upper 16 bits and reads a separate int only when those bits are all set.
     */
    public static int readSize(Parcel parcel, int header)
    {
        return parcel.readInt();
    }

    public static int readInt(Parcel parcel, int header)
    {
        expectSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header)
    {
        expectSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static float readFloat(Parcel parcel, int header)
    {
        expectSize(parcel, header, 4);
        return parcel.readFloat();
    }

    public static boolean readBoolean(Parcel parcel, int header)
    {
        return readInt(parcel, header) != 0;
    }

    public static String readString(Parcel parcel, int header)
    {
        int size = readSize(parcel, header);
        if (size == 0)
        {
            return null;
        }
        int end = parcel.dataPosition() + size;
        String value = parcel.readString();
        parcel.setDataPosition(end);
        return value;
    }

    public static String createString(Parcel parcel, int header)
    {
        return readString(parcel, header);
    }

    public static <T> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator)
    {
        int size = readSize(parcel, header);
        if (size == 0)
        {
            return null;
        }
        int end = parcel.dataPosition() + size;
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    public static void skipField(Parcel parcel, int header)
    {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void skipUnknownField(Parcel parcel, int header)
    {
        skipField(parcel, header);
    }

    public static void ensureAtEnd(Parcel parcel, int end)
    {
        if (parcel.dataPosition() != end)
        {
            throw new IllegalStateException("Object should end at " + end + ", not " + parcel.dataPosition());
        }
    }

    public static void checkEnd(Parcel parcel, int end)
    {
        ensureAtEnd(parcel, end);
    }

    public static void validateEnd(Parcel parcel, int end)
    {
        ensureAtEnd(parcel, end);
    }

    private static void expectSize(Parcel parcel, int header, int expected)
    {
        int size = readSize(parcel, header);
        if (size != expected)
        {
            throw new IllegalStateException("Expected size " + expected + " got " + size);
        }
    }
}
