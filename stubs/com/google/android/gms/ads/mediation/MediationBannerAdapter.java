package com.google.android.gms.ads.mediation;

/**
 * Stands in for the ads SDK's MediationBannerAdapter mediation interface.
 */
public interface MediationBannerAdapter
{
}
