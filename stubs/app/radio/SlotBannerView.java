package app.radio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the banner-slot SDK's banner view. It fetches nothing: every load is answered with
 * an ERROR result of NO_AD_AVAILABLE, posted to the main looper after loadAd returns.
 */
public class SlotBannerView extends View implements SlotBanner, SlotAdSource
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Settings adSettings = new Settings();
    private final List<SlotAdListener> adListeners = new ArrayList<>();
    private boolean destroyed;

    public SlotBannerView(Context context)
    {
        super(context);
    }

    public Settings getAdSettings()
    {
        return adSettings;
    }

    /**
     * The listener is dropped, so no landing-page callback ever fires; the SDK's own view calls it
     * when a landing page opens or closes.
     */
    public void setBannerStateListener(SlotBannerStateListener listener)
    {
    }

    public void addAdListener(SlotAdListener listener)
    {
        adListeners.add(listener);
    }

    public void loadAd()
    {
        handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (destroyed)
                    {
                        return;
                    }

                    SlotAdResult result = new SlotAdResult(SlotAdStatus.ERROR, SlotErrorCode.NO_AD_AVAILABLE);
                    for (SlotAdListener l : new ArrayList<>(adListeners))
                    {
                        l.onReceiveAd(SlotBannerView.this, result);
                    }
                }
            });
    }

    public void pause()
    {
    }

    public void resume()
    {
    }

    public void destroy()
    {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public static class Settings
    {
        public void setPublisherId(long publisherId)
        {
        }

        public void setSlotId(long slotId)
        {
        }
    }
}
