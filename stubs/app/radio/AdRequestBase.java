package app.radio;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * Stands in for the ads SDK's mediation ad request base (context, app id, extras, targeting).
 */
public class AdRequestBase
{
    public AdRequestBase(Context context, String appId, Bundle mediationExtras, Bundle adapterExtras, boolean isTestRequest, Location location, int tagForChildDirectedTreatment, int tagForEuUserConsent, String contentUrl)
    {
    }
}
