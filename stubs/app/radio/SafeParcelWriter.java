package app.radio;

import android.os.Parcel;

/**
 * Stands in for the obfuscated twin of the SafeParcel writer in the ads SDK; forwards to
 * ParcelWriter.
 */
public class SafeParcelWriter
{
    public static int beginObjectHeader(Parcel parcel)
    {
        return ParcelWriter.beginHeader(parcel);
    }

    public static void finishObjectHeader(Parcel parcel, int start)
    {
        ParcelWriter.endHeader(parcel, start);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value)
    {
        ParcelWriter.writeBoolean(parcel, id, value);
    }

    public static void writeInt(Parcel parcel, int id, int value)
    {
        ParcelWriter.writeInt(parcel, id, value);
    }

    public static void writeFloat(Parcel parcel, int id, float value)
    {
        ParcelWriter.writeFloat(parcel, id, value);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull)
    {
        ParcelWriter.writeString(parcel, id, value, writeNull);
    }
}
