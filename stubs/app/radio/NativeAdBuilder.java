package app.radio;

import org.json.JSONObject;

/**
 * Stands in for the ads SDK's builder of one native ad response from its JSON.
 */
public interface NativeAdBuilder
{
    ListenableFuture<NativeAdResponse> build(AdRequestParcel request, AdResponse response, JSONObject json);
}
