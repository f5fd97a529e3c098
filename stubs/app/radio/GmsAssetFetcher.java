package app.radio;

import android.content.Context;

/**
 * Stands in for fetching an ad asset through Play services. Play services are not on this device,
 * so the fetch fails (null), and the caller goes on to the HTTP stack.
 */
public class GmsAssetFetcher {
    public GmsAssetFetcher(Context context) {
    }

    public NetworkResponse fetch(Request<?> request) {
        return null;
    }
}
