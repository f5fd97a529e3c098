/*
 * Ad provider that picks a numeric slot id from the country code and creates CodeBannerAd
 * instances. Each instance builds its banner view on the first getView and loads it right away.
 * Load errors of the no-fill or no-ad kind become code 4 and all other errors become 6.
 * Landing-page open and close are reported as the start and end of engagement. Each instance
 * reserves a fixed banner height before anything is downloaded.
 */
package app.radio;

import android.app.Activity;

/**
 * Advertising provider requesting the ad by the publisher id and the per-country slot id. The
 * banner height is reserved before the ad is downloaded.
 */
public class CodeBannerProvider implements AdProvider
{
    private static String TAG = CodeBannerProvider.class.getSimpleName();

    private String countryCode;
    private boolean isTest = false;
    private long publisherId = 1100038096L;
    private long slotId = -1L;

    private static final String COUNTRY_CODES[] = {"au", "hk", "id", "my", "sg", "tw"};
    private static final long AD_SLOT_IDS[] = {130572989L, 130572982L, 130572985L, 130359468L, 130364108L, 130505458L};

    public CodeBannerProvider(String ctyCode, boolean isTest)
    {
        countryCode = ctyCode;
        this.isTest = isTest;
        // In test mode both ids are set to zero and no country lookup happens.
        if (!isTest)
        {
            for (int i = 0; i < COUNTRY_CODES.length; ++i)
            {
                // A null code throws NullPointerException here, not the RuntimeException below.
                if (ctyCode.equals(COUNTRY_CODES[i]))
                {
                    // The two arrays are parallel. For example, "hk" is index 1 and gives slot
                    // 130572982.
                    slotId = AD_SLOT_IDS[i];
                    break;
                }
            }
        }
        else
        {
            publisherId = 0;
            slotId = 0;
        }

        // slotId stays -1 only when no country matched. Test mode sets it to 0, so it passes this
        // check.
        if (slotId < 0)
        {
            throw new RuntimeException("ctyCode");
        }
    }

    @Override
    public AdInstance createInstance(Object activity)
    {
        return new CodeBannerAd((Activity) activity, publisherId, slotId);
    }

    @Override
    public String getName()
    {
        return "st";
    }

    /**
     * Ad model bringing the lazily created ad view for the activity.
     */
    static class CodeBannerAd implements AdInstance
    {
        private SlotBannerView adView;
        private AdListener listener = new AdListener();
        private int width = 0;
        private int height = 0;
        private int errorCode = 0;
        private long publisherId;
        private long slotId;
        private Activity activity;

        private CodeBannerAd(Activity activity, long pid, long sid)
        {
            this.activity = activity;
            publisherId = pid;
            slotId = sid;
            // Reserves 50 density-independent pixels of height, and the cast drops any fraction.
            // For example, density 2.0 gives 100 pixels and density 1.33 gives 66.
            height = (int) (50 * activity.getResources().getDisplayMetrics().density);
            // -1 width makes the container use match-parent.
            width = -1;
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
            // The view is created once and cached. destroy clears it, so the next call loads a
            // fresh banner.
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
            // A null listener is replaced by a plain AdListener, so the callbacks below never call
            // through null.
            this.listener = listener == null ? new AdListener() : listener;
        }

        private SlotBannerView createAdView()
        {
            Logger.debug(TAG, "prepareAd w/h=" + width + "," + height);

            SlotBannerView v = new SlotBannerView(activity);
            v.getAdSettings().setPublisherId(publisherId);
            v.getAdSettings().setSlotId(slotId);

            v.setBannerStateListener(new SlotBannerStateListener()
                {
                    @Override
                    public void onWillCloseLandingPage(SlotBanner ad)
                    {
                        Logger.debug(TAG, "onWillCloseLandingPage");
                        listener.onEngageEnd();
                    }

                    @Override
                    public void onWillOpenLandingPage(SlotBanner ad)
                    {
                        Logger.debug(TAG, "onWillOpenLandingPage");
                        listener.onEngageBegin();
                    }
                });

            v.addAdListener(new SlotAdListener()
                {
                    @Override
                    public void onReceiveAd(SlotAdSource source, SlotAdResult result)
                    {
                        Logger.debug(TAG, "onReceiveAd");

                        // Any status other than ERROR counts as a successful load.
                        if (result.getStatus() == SlotAdStatus.ERROR)
                        {
                            SlotErrorCode ambErc = result.getErrorCode();
                            // Both no-fill kinds map to code 4, the same code the other banner
                            // provider gives its raw code 3.
                            if (ambErc == SlotErrorCode.NETWORK_NO_FILL || ambErc == SlotErrorCode.NO_AD_AVAILABLE)
                            {
                                errorCode = 4;
                            }
                            else
                            {
                                // some other error
                                errorCode = 6;
                            }

                            listener.onLoadFailed(errorCode, "erc=" + ambErc);
                        }
                        else
                        {
                            listener.onLoadOk();
                        }
                    }
                });

            // Loading starts before the view is attached to any layout.
            v.loadAd();
            return v;
        }
    }
}
