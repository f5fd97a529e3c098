/*
 * Deprecated base holder for an ad's display state: visibility and click flags, an extras Bundle
 * created empty by the constructor, ad and overlay views, and a listener reference. The view hooks
 * at the end have empty bodies, so subclasses override only the ones they need.
 */
package app.radio;

import android.os.Bundle;
import android.view.View;

import java.util.Map;

@Deprecated
@AdComponent
public class LegacyAdHolder {

    /**
     * Protected, so subclasses may also write these flags directly instead of using the final
     * setters.
     */
    protected boolean visible;
    protected boolean clicked;

    protected Bundle extras;
    /**
     * Protected, so subclasses assign it themselves; getAdView() is not final and may be
     * overridden.
     */
    protected View adView;
    private View overlayView;

    private AdListenerRef mediationListener;

    private boolean initialized;

    public LegacyAdHolder() {
        this.extras = new Bundle();
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isClicked() {
        return this.clicked;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public View getAdView() {
        return this.adView;
    }

    public final View getOverlayView() {
        return this.overlayView;
    }

    public final void setListener(AdListenerRef listener) {
        this.mediationListener = listener;
    }

    public final AdListenerRef getListener() {
        return this.mediationListener;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    @Deprecated
    public void onAdViewAttached(View adView) {}

    public void onViewsMapped(View adView, Map<String, View> clickableAssetViews,
            Map<String, View> nonClickableAssetViews) {}

    public void onViewClicked(View adView) {}

    public void onViewUntouched(View adView) {}

    public void onDestroy() {}
}
