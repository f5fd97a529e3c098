package com.google.android.gms.ads.mediation;

/**
 * Stands in for the ads SDK's MediationNativeAdapter mediation interface.
 */
public interface MediationNativeAdapter
{
}
