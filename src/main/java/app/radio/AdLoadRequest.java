/*
 * Holds an ad type and an extras Bundle, both fixed at construction and exposed through no
 * accessors.
 */
package app.radio;

import android.os.Bundle;

public class AdLoadRequest {

    public AdLoadRequest(AdType adRequest, Bundle orLoadITD) {
        this.adRequest = adRequest;
        this.extras = orLoadITD;
    }

    // ctr args
    private final AdType adRequest;
    private final Bundle extras;

}
