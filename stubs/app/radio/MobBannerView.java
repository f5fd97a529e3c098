package app.radio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stands in for the AdMob-like banner SDK's banner view (AdView). It fetches nothing: every load
 * is answered with "no fill" (code 3), posted to the main looper after loadAd returns.
 */
public class MobBannerView extends View
{
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MobAdListener adListener;
    private boolean destroyed;

    public MobBannerView(Context context)
    {
        super(context);
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdSize(MobAdSize adSize)
    {
    }

    public void setAdListener(MobAdListener listener)
    {
        adListener = listener;
    }

    /**
     * This never fetches an ad and only posts no fill. AdMob's AdView sends a real request.
     */
    public void loadAd(MobAdRequest request)
    {
        handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!destroyed && adListener != null)
                    {
                        adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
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
}
