/*
 * Callback contract that reports an ad failure as a message string.
 */
package app.radio;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface AdErrorListener<MediationAdT, MediationAdCallbackT> {

    void onError(String error);
}
