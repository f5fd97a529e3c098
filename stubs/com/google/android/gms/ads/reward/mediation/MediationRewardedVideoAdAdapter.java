package com.google.android.gms.ads.reward.mediation;

/**
 * Stands in for the ads SDK's rewarded video mediation adapter interface.
 */
public interface MediationRewardedVideoAdAdapter
{
}
