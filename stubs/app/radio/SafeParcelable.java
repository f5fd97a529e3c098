package app.radio;

import android.os.Parcelable;

/**
 * Stands in for the Play-services SafeParcelable base: a Parcelable written as numbered fields
 * through ParcelWriter and read back through ParcelReader.
 */
public abstract class SafeParcelable implements Parcelable
{
    @Override
    public int describeContents()
    {
        return 0;
    }
}
