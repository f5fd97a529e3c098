package app.radio;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Stands in for the Play-services binder parcel helper: writes and reads interfaces, optional
 * parcelables (a presence int first) and booleans in call parcels.
 */
public class ParcelUtil
{
    public static void writeInterface(Parcel parcel, IInterface value)
    {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static void writeWrapper(Parcel parcel, IInterface value)
    {
        writeInterface(parcel, value);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value)
    {
        if (value == null)
        {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator)
    {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static <T> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator)
    {
        return readParcelable(parcel, creator);
    }

    public static ArrayList readList(Parcel parcel)
    {
        return parcel.readArrayList(ParcelUtil.class.getClassLoader());
    }

    public static void writeBoolean(Parcel parcel, boolean value)
    {
        parcel.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel parcel)
    {
        return parcel.readInt() != 0;
    }
}
