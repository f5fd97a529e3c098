package app.radio;

import android.content.Context;

/**
 * Stands in for the AdMob-like banner SDK's entry point (MobileAds). There is no SDK to start.
 */
public class MobAds
{
    public static void initialize(Context context)
    {
    }
}
