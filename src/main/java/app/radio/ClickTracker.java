/*
 * Decides whether clicks must wait for approval and reports clicks to tracking endpoints. Tracking
 * counts as enabled when adConfig exists with its a().f flag set, or when trackingConfig is
 * enabled. isAllowed returns false only while tracking is enabled and allow has not been called.
 */
package app.radio;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
@SdkInternal
public final class ClickTracker {
    private final Context context;
    private ahm adConfig;
    private ClickTrackingConfig trackingConfig;
    private boolean allowed = false;

    public ClickTracker(Context context, ahm adConfig, ClickTrackingConfig trackingConfig) {
        this.context = context;
        this.adConfig = adConfig;
        // A null config is replaced by a default one, so later code never checks trackingConfig
        // for null.
        this.trackingConfig = trackingConfig == null ? new ClickTrackingConfig() : trackingConfig;
    }

    private final boolean isTrackingEnabled() {
        return (adConfig != null && adConfig.a().f)
                || this.trackingConfig.enabled;
    }

    public final void allow() {
        allowed = true;
    }

    public final boolean isAllowed() {
        return !this.isTrackingEnabled() || allowed;
    }

    public final void trackClick(String navigationUrl) {
        if (this.isTrackingEnabled()) {
            if (navigationUrl == null) {
                navigationUrl = "";
            }

            // When adConfig is present it handles the click alone, even if only trackingConfig
            // enabled tracking. Otherwise, a template t?u={NAVIGATION_URL} with the URL "a b"
            // pings t?u=a%20b.
            if (this.adConfig != null) {
                this.adConfig.a(navigationUrl, null, 3);
            } else if (this.trackingConfig.enabled && this.trackingConfig.urls != null) {
                for (String url : this.trackingConfig.urls) {
                    if (!TextUtils.isEmpty(url)) {
                        String urlWithNavigation = url.replace("{NAVIGATION_URL}", Uri.encode(navigationUrl));
                        ServiceLocator2.getUrlPinger().pingUrl(this.context, "", urlWithNavigation);
                    }
                }
            }
        }

    }
}
