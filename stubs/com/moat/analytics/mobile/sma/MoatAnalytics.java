package com.moat.analytics.mobile.sma;

import android.app.Application;

/**
 * Stands in for the Moat viewability SDK's entry point. Nothing is measured or sent: it only keeps
 * what it was started with.
 */
public class MoatAnalytics
{
    private static final MoatAnalytics INSTANCE = new MoatAnalytics();

    private MoatOptions options;
    private String partnerCode;

    public static MoatAnalytics getInstance()
    {
        return INSTANCE;
    }

    public void start(MoatOptions options, Application application)
    {
        this.options = options;
    }

    public void prepareNativeDisplayTracking(String partnerCode)
    {
        this.partnerCode = partnerCode;
    }
}
