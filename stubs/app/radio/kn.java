package app.radio;

import android.os.Parcel;

/**
 * Stands in for the obfuscated twin of the SafeParcel reader in the ads SDK; forwards to
 * ParcelReader.
 */
public class kn
{
    public static int b(Parcel parcel)
    {
        return ParcelReader.readObjectHeader(parcel);
    }

    public static int a(Parcel parcel)
    {
        return ParcelReader.readHeader(parcel);
    }

    public static int a(int header)
    {
        return ParcelReader.getFieldId(header);
    }

    public static boolean c(Parcel parcel, int header)
    {
        return ParcelReader.readBoolean(parcel, header);
    }

    public static int d(Parcel parcel, int header)
    {
        return ParcelReader.readInt(parcel, header);
    }

    public static float f(Parcel parcel, int header)
    {
        return ParcelReader.readFloat(parcel, header);
    }

    public static String g(Parcel parcel, int header)
    {
        return ParcelReader.readString(parcel, header);
    }

    public static void b(Parcel parcel, int header)
    {
        ParcelReader.skipField(parcel, header);
    }

    public static void n(Parcel parcel, int end)
    {
        ParcelReader.ensureAtEnd(parcel, end);
    }
}
