package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the ads SDK's ad request info parcel (request, response and adapter name). Only
 * the adapter name crosses a parcel.
 */
public class AdRequestInfo implements Parcelable
{
    public enum Gender
    {
    }

    public static final Parcelable.Creator<AdRequestInfo> CREATOR = new Parcelable.Creator<AdRequestInfo>()
        {
            @Override
            public AdRequestInfo createFromParcel(Parcel in)
            {
                return new AdRequestInfo(null, null, in.readString());
            }

            @Override
            public AdRequestInfo[] newArray(int size)
            {
                return new AdRequestInfo[size];
            }
        };

    public final AdRequestParcel request;
    public final AdResponse response;
    public final String adapterName;

    public AdRequestInfo(AdRequestParcel request, AdResponse response, String adapterName)
    {
        this.request = request;
        this.response = response;
        this.adapterName = adapterName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(adapterName);
    }
}
