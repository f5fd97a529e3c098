package com.google.ads.mediation;

import android.os.Bundle;

import app.radio.RewardItem2;

/**
 * Stands in for the ads SDK's AdMob mediation adapter base: it holds the rewarded listener, the
 * rewarded ad and the extras source that the static accessors give out.
 */
public abstract class AbstractAdViewAdapter
{
    private RewardedListener rewardedListener;
    private Object rewardedAd;
    private ExtrasSource extrasSource;

    public static RewardedListener zza(AbstractAdViewAdapter adapter)
    {
        return adapter.rewardedListener;
    }

    public static void zza(AbstractAdViewAdapter adapter, Object rewardedAd)
    {
        adapter.rewardedAd = rewardedAd;
    }

    public static ExtrasSource zzb(AbstractAdViewAdapter adapter)
    {
        return adapter.extrasSource;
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
