package app.radio;

/**
 * Stands in for the ads SDK's native ad options class: the options of a plain request (no image
 * URLs only, any orientation, one image, AdChoices top right, no video options, no custom mute).
 */
public class NativeAdOptionsBase implements AdOptions
{
    public static final int ORIENTATION_ANY = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;

    @Override
    public boolean shouldReturnUrlsForImages()
    {
        return false;
    }

    @Override
    public int getImageOrientation()
    {
        return ORIENTATION_ANY;
    }

    @Override
    public boolean shouldRequestMultipleImages()
    {
        return false;
    }

    @Override
    public int getAdChoicesPlacement()
    {
        return ADCHOICES_TOP_RIGHT;
    }

    @Override
    public Object getVideoOptions()
    {
        return null;
    }

    @Override
    public boolean isCustomMuteRequested()
    {
        return false;
    }
}
