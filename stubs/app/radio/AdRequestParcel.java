package app.radio;

import android.os.Bundle;

/**
 * Stands in for the ads SDK's ad request parcel: the request config's extras and ad count.
 */
public class AdRequestParcel
{
    public Config config;

    public static class Config
    {
        public Params params;
    }

    public static class Params
    {
        public Bundle extras;
        public int adCount;
    }
}
