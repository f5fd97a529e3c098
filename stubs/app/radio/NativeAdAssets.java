package app.radio;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Stands in for the ads SDK's native ad asset types: an image and the attribution block.
 */
public class NativeAdAssets
{
    public abstract static class AdImage
    {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();

        public abstract int getWidth();

        public abstract int getHeight();
    }

    public abstract static class Attribution
    {
    }
}
