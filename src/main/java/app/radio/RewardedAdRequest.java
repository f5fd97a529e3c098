/*
 * Rewarded request type that adds nothing to AdRequestBase; its constructor forwards all nine
 * arguments unchanged, with location and content URL allowed to be null and every other reference
 * parameter non-null by default.
 */
package app.radio;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class RewardedAdRequest extends AdRequestBase {

    public RewardedAdRequest(Context context, String appId, Bundle mediationExtras,
            Bundle adapterExtras, boolean isTestRequest, @Nullable Location location,
            int tagForChildDirectedTreatment, int tagForEuUserConsent, @Nullable String contentUrl) {
        super(context, appId, mediationExtras, adapterExtras, isTestRequest, location,
                tagForChildDirectedTreatment, tagForEuUserConsent, contentUrl);
    }
}
