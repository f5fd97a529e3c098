package app.radio;

import android.os.Bundle;

/**
 * Stands in for the ads SDK's ad request parcel: the request config's extras and ad count.
 */
public class AdRequestParcel
{
    public final Config config;

    public AdRequestParcel(Bundle extras, int adCount)
    {
        config = new Config(new Params(extras, adCount));
    }

    public static class Config
    {
        public final Params params;

        Config(Params params)
        {
            this.params = params;
        }
    }

    public static class Params
    {
        public final Bundle extras;
        public final int adCount;

        Params(Bundle extras, int adCount)
        {
            this.extras = extras;
            this.adCount = adCount;
        }
    }
}
