/*
 * Groups a Context, an ad load request, an extras Bundle and an optional mediation config into one
 * object whose final fields the constructor sets exactly once.
 */
package app.radio;

import android.content.Context;
import android.os.Bundle;

import javax.annotation.Nullable;

public class AdRequestHolder {

    public AdRequestHolder(final Context context,
                    final AdLoadRequest adRequest,
                    final Bundle extras,
                    @Nullable final MediationConfig mediationConfig) {
        this.context = context;
        this.adRequest = adRequest;
        this.extras = extras;
        this.mediationConfig = mediationConfig;
    }

    // ctr args
    final private Context context;
    final private AdLoadRequest adRequest;
    final private Bundle extras;
    /**
     * The only field allowed to be null; the constructor stores whatever it receives.
     */
    @Nullable
    final private MediationConfig mediationConfig;
}
