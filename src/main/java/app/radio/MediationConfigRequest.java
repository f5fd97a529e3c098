/*
 * Request that forwards the standard nine arguments to AdRequestBase and also keeps an optional
 * mediation config. Unlike the banner variant, contentUrl here is non-null by default.
 */
package app.radio;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class MediationConfigRequest extends AdRequestBase {

    /**
     * Stored as given and may be null; this class offers no accessor for it.
     */
    @Nullable
    private final MediationConfig mediationConfig;

    public MediationConfigRequest(Context context, String appId, Bundle mediationExtras,
            Bundle adapterExtras, boolean isTestRequest, @Nullable Location location,
            int tagForChildDirectedTreatment, int tagForEuUserConsent, String contentUrl,
            @Nullable MediationConfig mediationConfig) {
        super(context, appId, mediationExtras, adapterExtras, isTestRequest, location,
                tagForChildDirectedTreatment, tagForEuUserConsent, contentUrl);
        this.mediationConfig = mediationConfig;
    }
}
