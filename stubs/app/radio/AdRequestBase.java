package app.radio;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * Stands in for the ads SDK's mediation ad request base (context, app id, extras, targeting).
 */
public class AdRequestBase
{
    private final Context context;
    private final String appId;
    private final Bundle mediationExtras;
    private final Bundle adapterExtras;
    private final boolean isTestRequest;
    private final Location location;
    private final int tagForChildDirectedTreatment;
    private final int tagForEuUserConsent;
    private final String contentUrl;

    public AdRequestBase(Context context, String appId, Bundle mediationExtras, Bundle adapterExtras, boolean isTestRequest, Location location, int tagForChildDirectedTreatment, int tagForEuUserConsent, String contentUrl)
    {
        this.context = context;
        this.appId = appId;
        this.mediationExtras = mediationExtras;
        this.adapterExtras = adapterExtras;
        this.isTestRequest = isTestRequest;
        this.location = location;
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForEuUserConsent = tagForEuUserConsent;
        this.contentUrl = contentUrl;
    }
}
