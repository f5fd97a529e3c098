package app.radio;

import android.os.Parcel;

/**
 * Stands in for the obfuscated twin of the SafeParcel reader in the ads SDK; forwards to
 * ParcelReader.
 */
public class SafeParcelReader
{
    public static int validateObjectHeader(Parcel parcel)
    {
        return ParcelReader.readObjectHeader(parcel);
    }

    public static int readHeader(Parcel parcel)
    {
        return ParcelReader.readHeader(parcel);
    }

    public static int getFieldId(int header)
    {
        return ParcelReader.getFieldId(header);
    }

    public static boolean readBoolean(Parcel parcel, int header)
    {
        return ParcelReader.readBoolean(parcel, header);
    }

    public static int readInt(Parcel parcel, int header)
    {
        return ParcelReader.readInt(parcel, header);
    }

    public static float readFloat(Parcel parcel, int header)
    {
        return ParcelReader.readFloat(parcel, header);
    }

    public static String createString(Parcel parcel, int header)
    {
        return ParcelReader.readString(parcel, header);
    }

    public static void skipUnknownField(Parcel parcel, int header)
    {
        ParcelReader.skipField(parcel, header);
    }

    public static void ensureAtEnd(Parcel parcel, int end)
    {
        ParcelReader.ensureAtEnd(parcel, end);
    }
}
