/*
 * Only holds its constructor's values: unlike the ads SDK's SafeParcelable class, it cannot be
 * written to a parcel.
 */
package com.google.android.gms.ads.internal.overlay;

import app.radio.AdSettingsParcel;
import app.radio.AdWebView;
import app.radio.VersionInfoParcel;

/**
 * Stands in for the ads SDK's overlay info parcel handed to the overlay activity.
 */
public class AdOverlayInfoParcel
{
    public final Object adListener;
    public final Object overlayController;
    public final Object appEventListener;
    public final AdWebView webView;
    public final int orientation;
    public final VersionInfoParcel versionInfo;
    public final String url;
    public final AdSettingsParcel settings;

    public AdOverlayInfoParcel(Object adListener, Object overlayController, Object appEventListener, AdWebView webView, int orientation, VersionInfoParcel versionInfo, String url, AdSettingsParcel settings)
    {
        this.adListener = adListener;
        this.overlayController = overlayController;
        this.appEventListener = appEventListener;
        this.webView = webView;
        this.orientation = orientation;
        this.versionInfo = versionInfo;
        this.url = url;
        this.settings = settings;
    }
}
