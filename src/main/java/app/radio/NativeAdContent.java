/*
 * Mutable native ad content used by mediation: text fields, images, an icon, a rating and a
 * listener, each set and read through plain accessors, plus video and view references and two
 * override flags. Values are stored as given with no copying or checks. Lifecycle hooks and a few
 * getters are not final, so a subclass can supply views and video behavior by overriding them.
 */
package app.radio;

import android.os.Bundle;
import android.view.View;

import app.radio.NativeAdAssets.AdImage;

import java.util.List;
import java.util.Map;

@AdComponent
public class NativeAdContent {

    private String headline;
    private List<AdImage> images;
    private String body;
    private AdImage icon;
    private String callToAction;
    private String advertiser;
    /**
     * Boxed, so null stands for no rating; code that unboxes getStarRating() must check for null
     * first.
     */
    private Double starRating;
    private String store;
    private String price;
    private AdListenerRef listener;
    private boolean hasVideoContent;
    private View mediaView;
    private View adChoicesView;
    private Object videoController;
    /**
     * Both override flags start false and change only through their setters.
     */
    private boolean overrideImpressionRecording;
    private boolean overrideClickHandling;
    private Bundle extras;

    /**
     * Creates the extras Bundle up front, so getExtras() returns a live Bundle that callers add to
     * in place rather than null.
     */
    public NativeAdContent() {
        extras = new Bundle();
    }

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

    public final void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public final void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public final void setStore(String store) {
        this.store = store;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setListener(AdListenerRef listener) {
        this.listener = listener;
    }

    public final void setVideoController(Object videoController) {
        this.videoController = videoController;
    }

    public final void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    public final void setOverrideClickHandling(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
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

    public final String getAdvertiser() {
        return this.advertiser;
    }

    public final Double getStarRating() {
        return this.starRating;
    }

    public final String getStore() {
        return this.store;
    }

    public final String getPrice() {
        return this.price;
    }

    public final AdListenerRef getListener() {
        return this.listener;
    }

    /**
     * Not final, like getMediaView(), so a subclass can report video content and its media view by
     * overriding them.
     */
    public boolean hasVideoContent() {
        return this.hasVideoContent;
    }

    public View getMediaView() {
        return this.mediaView;
    }

    public final View getAdChoicesView() {
        return this.adChoicesView;
    }

    public final Object getVideoController() {
        return this.videoController;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public final boolean isOverrideImpressionRecording() {
        return this.overrideImpressionRecording;
    }

    public final boolean isOverrideClickHandling() {
        return this.overrideClickHandling;
    }

    /**
     * Empty hooks for subclasses to override when views are attached, mapped, clicked or
     * destroyed.
     */
    public void onAdViewAttached(View adView) {}

    public void onViewsMapped(View adView, Map<String, View> clickableAssetViews,
            Map<String, View> nonClickableAssetViews) {}

    public void onViewClicked(View adView) {}

    public void onDestroy() {}
}
