package com.moat.analytics.mobile.sma;

/**
 * Stands in for the Moat viewability SDK's start options.
 */
public class MoatOptions
{
    public boolean disableAdIdCollection;
    public boolean disableLocationServices;
}
