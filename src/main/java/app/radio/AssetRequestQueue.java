/*
 * Network layer for a request queue that can serve some asset GET requests through GmsAssetFetcher
 * instead of HTTP. createQueue pairs it with a disk cache in the app cache directory and starts
 * the queue. performRequest falls back to the base class's HTTP path when the request is not an
 * asset request, when the URL does not match the flag pattern, when the availability check fails,
 * or when the fetcher returns null.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.content.Context;

import java.io.File;
import java.util.regex.Pattern;

@ThreadSafe
public final class AssetRequestQueue extends BaseRequestQueue {
    private final Context appContext;

    public static RequestQueue createQueue(Context appContext) {
        AssetRequestQueue network = new AssetRequestQueue(appContext, new DefaultHttpStack());
        RequestQueue queue = new RequestQueue(new DiskCache(new File(appContext.getCacheDir(), "admob_volley"), 20971520), network);
        queue.start();
        return queue;
    }

    private AssetRequestQueue(Context appContext, HttpStack httpStack) {
        super(httpStack);
        this.appContext = appContext;
    }

    @Override
    public final NetworkResponse performRequest(Request<?> request) {
        // Only asset requests with method 0 are considered for the alternate path; 0 is the code
        // CachedGetRequest sends for GET.
        if (request.isAssetRequest() && request.getMethod() == 0) {
            if (Pattern.matches(FlagSource.get().get(AssetFlags.assetPattern), request.getUrl())) {
                FlagSource.init();
                if (GmsUtils.isAvailable(this.appContext, 13400000)) {
                    NetworkResponse fetch = new GmsAssetFetcher(this.appContext).fetch(request);
                    // A null fetch result is logged, and the request then goes through the HTTP
                    // stack below.
                    if (fetch != null) {
                        String gotUrl = String.valueOf(request.getUrl());
                        if (gotUrl.length() != 0) {
                            AdLog.debug("Got gmscore asset response: ".concat(gotUrl));
                        } else {
                            AdLog.debug(new String("Got gmscore asset response: "));
                        }
                        return fetch;
                    }
                    String failedUrl = String.valueOf(request.getUrl());
                    if (failedUrl.length() != 0) {
                        AdLog.debug("Failed to get gmscore asset response: ".concat(failedUrl));
                    } else {
                        AdLog.debug(new String("Failed to get gmscore asset response: "));
                    }
                }
            } else {
                return super.performRequest(request);
            }
        }
        return super.performRequest(request);
    }
}
