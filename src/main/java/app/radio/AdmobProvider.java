/*
 * Banner provider that picks an ad unit id from a country code when it is constructed, then hands
 * out AdmobAd instances. Each instance builds its banner view lazily on the first getView and
 * starts loading it at once. It turns banner callbacks into AdListener calls and maps the banner's
 * error codes to the app's own codes. SDK initialization is triggered by the first instance
 * created and runs once per provider.
 */
package app.radio;

import android.app.Activity;
import android.content.Context;

/**
 * Banner ad provider that picks the ad unit by the country code.
 */
public class AdmobProvider implements AdProvider
{
    private static String TAG = AdmobProvider.class.getSimpleName();

    private String countryCode;
    private String adUnitId;
    private boolean isTest = false;

    private static final String COUNTRY_CODES[] = {"au", "hk", "id", "my", "sg", "tw"};
    private static final String AD_UNIT_IDS[] = {"AD_UNIT_AU", "AD_UNIT_HK", "AD_UNIT_ID", "AD_UNIT_MY", "AD_UNIT_SG", "AD_UNIT_TW"};

    public AdmobProvider(String cty, boolean isTest)
    {
        countryCode = cty;
        this.isTest = isTest;

        // In test mode the country is not checked and a fixed test unit id is used instead.
        if (!isTest)
        {
            int found = -1;
            for (int i = 0; i < COUNTRY_CODES.length; ++i)
            {
                if (COUNTRY_CODES[i].equals(cty))
                {
                    found = i;
                    break;
                }
            }

            // A code not found in COUNTRY_CODES, including null, fails construction. Matching is
            // exact and case-sensitive, so "AU" is rejected.
            if (found < 0)
            {
                throw new RuntimeException("Unknown: " + cty);
            }

            // The index found in COUNTRY_CODES selects the matching entry of AD_UNIT_IDS, so both
            // arrays must keep the same order. For example, "my" is index 3 and gives AD_UNIT_MY.
            adUnitId = "ca-app-pub-PUBLISHER_ID/" + AD_UNIT_IDS[found];
        }
        else
        {
            adUnitId = "ca-app-pub-3940256099942544/6300978111";
        }
    }

    /**
     * Set before initialize is called, so initialization is attempted at most once per provider
     * even if that call throws.
     */
    boolean sdkInitialized = false;

    public void ensureSdkInitialized(Object activity)
    {
        if (!sdkInitialized)
        {
            sdkInitialized = true;
            MobAds.initialize((Context) activity);
        }
    }

    @Override
    public AdInstance createInstance(Object activity)
    {
        // The argument must be an Activity. Constructing the instance also triggers SDK
        // initialization.
        return new AdmobAd((Activity) activity, adUnitId);
    }


    @Override
    public String getName()
    {
        return "am";
    }

    class AdmobAd implements AdInstance
    {
        private MobBannerView adView;
        private AdListener listener = new AdListener();
        private int width;
        private int height;
        private int errorCode = 0;
        private String unitId;
        private Activity activity;

        private AdmobAd(Activity act, String id)
        {
            activity = act;
            unitId = id;

            // -1 for both sizes makes the container use match-parent width and wrap-content
            // height.
            width = -1;
            height = -1;

            ensureSdkInitialized(activity);
        }

        @Override
        public int getStatus()
        {
            return height;
        }

        @Override
        public int getSlot()
        {
            return width;
        }

        @Override
        public Object getView()
        {
            // The view is created once and then cached. destroy sets it back to null, so the next
            // getView builds a new banner and loads it.
            return adView != null ? adView : (adView = createAdView());
        }

        @Override
        public void pause()
        {
            if (adView != null)
            {
                Logger.debug(TAG, "pause");
                adView.pause();
            }
        }

        @Override
        public void resume()
        {
            if (adView != null)
            {
                Logger.debug(TAG, "resume");
                adView.resume();
            }
        }

        @Override
        public void destroy()
        {
            if (adView != null)
            {
                Logger.debug(TAG, "destroy");
                adView.destroy();
                adView = null;
            }
        }

        @Override
        public void setListener(AdListener listener)
        {
            // A null listener is replaced by a plain AdListener, so the banner callbacks never
            // call through null.
            this.listener = listener == null ? new AdListener() : listener;
        }

        private MobBannerView createAdView()
        {
            MobBannerView r = new MobBannerView(activity);
            r.setAdUnitId(unitId);
            r.setAdSize(MobAdSize.BANNER);
            r.setBackgroundColor(0xffffffff);
            r.setAdListener(new MobAdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        Logger.debug(TAG, "onAdLoaded");

                        // Clears any error code left over from an earlier failed load.
                        errorCode = 0;
                        listener.onLoadOk();
                    }

                    @Override
                    public void onAdFailedToLoad(int i)
                    {
                        Logger.debug(TAG, "onAdFailedToLoad " + i);

                        // map the provider error code to the own error code
                        if (i == 1)
                        {
                            errorCode = 1;
                        }
                        else if (i == 2)
                        {
                            errorCode = 3;
                        }
                        else if (i == 0)
                        {
                            errorCode = 5;
                        }
                        else if (i == 3)
                        {
                            errorCode = 4;
                        }
                        else
                        {
                            errorCode = 6;
                        }

                        // Forwards the mapped code together with the raw provider code as text.
                        // For example, raw code 2 becomes code 3 with the message "provErc=2".
                        listener.onLoadFailed(errorCode, "provErc=" + i);
                    }

                    @Override
                    public void onAdOpened()
                    {
                        Logger.debug(TAG, "onAdOpened");
                    }

                    @Override
                    public void onAdLeftApplication()
                    {
                        Logger.debug(TAG, "onAdLeftApplication");
                        // Leaving the application counts as the start of engagement and onAdClosed
                        // ends it. Opening alone notifies no one.
                        listener.onEngageBegin();
                    }

                    @Override
                    public void onAdClosed()
                    {
                        Logger.debug(TAG, "onAdClosed");
                        listener.onEngageEnd();
                    }
                });

            // A default request is built, and loading starts as soon as the view is created,
            // before it is attached to any layout.
            MobAdRequest request = new MobAdRequest.Builder().build();
            r.loadAd(request);

            return r;
        }
    }
}
