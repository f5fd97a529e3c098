package app.radio;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the ads SDK's video options parcel (start muted).
 */
public class VideoOptions implements Parcelable
{
    public static final Parcelable.Creator<VideoOptions> CREATOR = new Parcelable.Creator<VideoOptions>()
        {
            @Override
            public VideoOptions createFromParcel(Parcel in)
            {
                return new VideoOptions(in.readInt() != 0);
            }

            @Override
            public VideoOptions[] newArray(int size)
            {
                return new VideoOptions[size];
            }
        };

    public final boolean startMuted;

    public VideoOptions(Object options)
    {
        this(options instanceof VideoOptions && ((VideoOptions) options).startMuted);
    }

    private VideoOptions(boolean startMuted)
    {
        this.startMuted = startMuted;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(startMuted ? 1 : 0);
    }
}
