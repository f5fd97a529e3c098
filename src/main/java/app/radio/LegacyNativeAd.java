/*
 * Deprecated native ad content that adds text fields, images, an icon, a store, a price and a star
 * rating to LegacyAdHolder's state through plain setters and getters. Values are stored exactly as
 * given, with no copying or checks; the images field keeps the caller's list reference, so later
 * changes to that list show through getImages().
 */
package app.radio;

import app.radio.NativeAdAssets.AdImage;

import java.util.List;

@Deprecated
public class LegacyNativeAd extends LegacyAdHolder {
    private String headline;
    private List<AdImage> images;
    private String body;
    private AdImage icon;
    private String callToAction;
    /**
     * A primitive double, so it reads 0.0 until set; unlike NativeAdContent's boxed Double, it
     * cannot represent an absent rating.
     */
    private double starRating;
    private String store;
    private String price;

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setImages(List<AdImage> images) {
        this.images = images;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setIcon(AdImage icon) {
        this.icon = icon;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setStarRating(double starRating) {
        this.starRating = starRating;
    }

    public final void setStore(String store) {
        this.store = store;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final List<AdImage> getImages() {
        return this.images;
    }

    public final String getBody() {
        return this.body;
    }

    public final AdImage getIcon() {
        return this.icon;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    public final double getStarRating() {
        return this.starRating;
    }

    public final String getStore() {
        return this.store;
    }

    public final String getPrice() {
        return this.price;
    }
}
