package com.google.ads.mediation;

/**
 * Stands in for the legacy mediation SDK's interstitial adapter interface.
 */
public interface MediationInterstitialAdapter<ADDITIONAL_PARAMETERS, SERVER_PARAMETERS>
{
}
