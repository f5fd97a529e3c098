/*
 * Supplies an ad manager with a ranked list of three ad providers and shows each ready ad inside a
 * RelativeLayout slot. createProviders builds the list on its first call and reuses it after that.
 * onSessionReady adds the ad view centered in the slot, and onSlotReleased empties the slot again.
 * Ad storage lives under the application's files directory.
 */
package app.radio;

import android.view.View;
import android.widget.RelativeLayout;

import com.belmerix.radio.mgr.RadioSvc;

import java.io.File;

/**
 * This class reflects the unique layout with a slot for advertisement.
 */
public class AdContainer extends AdManager
{
    private static final String TAG = AdContainer.class.getSimpleName();

    private String group;
    private boolean isTest;

    private ProviderSlot slots2[];

    public AdContainer(String cty, boolean isTest)
    {
        group = cty;
        this.isTest = isTest;
    }

    @Override
    protected void onInit()
    {

    }

    @Override
    protected ProviderSlot[] createProviders()
    {
        // Providers are built only on the first call, so later calls return the same array and the
        // same provider instances.
        if (slots2 == null || slots2.length == 0)
        {
            slots2 = new ProviderSlot[3];

            slots2[0] = new ProviderSlot(new AdmobProvider(group, isTest), 100);
            slots2[1] = new ProviderSlot(new CodeBannerProvider(group, isTest), 0);
            slots2[2] = new ProviderSlot(new FallbackProvider(), 0);
        }

        return slots2;
    }

    @Override
    protected void onSlotReleased(Object slot)
    {
        RelativeLayout adContainer = (RelativeLayout) slot;
        adContainer.removeAllViews();
    }

    @Override
    protected void onSessionReady(Object slot, AdInstance ad)
    {
        RelativeLayout adContainer = (RelativeLayout) slot;
        View adView = (View) ad.getView();
        // A value of -1 from getStatus (height) or getSlot (width) falls back to wrap-content
        // height or match-parent width. For example, the fallback ad reports -1 for both.
        int h = ad.getStatus() != -1 ? ad.getStatus() : RelativeLayout.LayoutParams.WRAP_CONTENT;
        int w = ad.getSlot() != -1 ? ad.getSlot() : RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, h);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);

        adContainer.addView(adView, p);
    }

    @Override
    protected File getStorageDir()
    {
        return RadioSvc.getAppContext().getFilesDir();
    }
}
