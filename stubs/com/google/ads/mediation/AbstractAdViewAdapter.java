package com.google.ads.mediation;

import android.os.Bundle;

import app.radio.RewardItem2;

/**
 * Stands in for the ads SDK's AdMob mediation adapter base. No adapter is made here, so there is
 * no rewarded listener, rewarded ad or extras source to give out.
 */
public abstract class AbstractAdViewAdapter
{
    public static RewardedListener zza(AbstractAdViewAdapter adapter)
    {
        return null;
    }

    public static void zza(AbstractAdViewAdapter adapter, Object rewardedAd)
    {
    }

    public static ExtrasSource zzb(AbstractAdViewAdapter adapter)
    {
        return null;
    }

    public interface RewardedListener
    {
        void a(Bundle extras);

        void a(Object adapter, RewardItem2 reward);

        void a(Object adapter, int errorCode);

        void b(Object adapter);

        void c(Object adapter);

        void d(Object adapter);

        void e(Object adapter);

        void f(Object adapter);

        void g(Object adapter);
    }

    public interface ExtrasSource
    {
        Bundle b();
    }
}
