package com.moat.analytics.mobile.sma;

import android.app.Application;

/**
 * Stands in for the Moat viewability SDK's entry point. Nothing is measured or sent.
 */
public class MoatAnalytics
{
    private static final MoatAnalytics INSTANCE = new MoatAnalytics();

    public static MoatAnalytics getInstance()
    {
        return INSTANCE;
    }

    /**
     * Does nothing here, unlike Moat's start, which starts the SDK.
     */
    public void start(MoatOptions options, Application application)
    {
    }

    public void prepareNativeDisplayTracking(String partnerCode)
    {
    }
}
