package com.google.android.gms.ads.mediation;

/**
 * Stands in for the ads SDK's MediationInterstitialAdapter mediation interface.
 */
public interface MediationInterstitialAdapter
{
}
