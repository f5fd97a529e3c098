/*
 * Copies every value of a NativeAdImage into final fields at construction, so the getters make no
 * binder calls later. Each of the five remote reads has its own try block: a RemoteException is
 * logged, and only that field falls back, to a null drawable, a null uri, a scale of 1.0, or -1
 * for width and height.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

/**
 * Wraps a NativeAdImage object by providing an Image object.
 */
@ThreadSafe
public final class NativeAdImageWrapper extends NativeAdAssets.AdImage
{

    private final Drawable drawable;
    private final Uri uri;
    private final double scale;
    private final int width;
    private final int height;
    private final NativeAdImage nativeImage;

    public NativeAdImageWrapper(NativeAdImage nativeadimage)
    {
        nativeImage = nativeadimage;
        Uri imageUri = null;
        Drawable imageDrawable;
        try
        {
            // A null ObjectWrapper from the remote side gives a null drawable, the same result as
            // a failed call.
            ObjectWrapper objectwrapper = nativeImage.getImage();
            if(objectwrapper != null) {
                // The unwrapped object is cast to Drawable, so the image source must have wrapped
                // a Drawable.
                imageDrawable = (Drawable)ObjectWrappers.unwrap(objectwrapper);
            }
            else
            {
            	imageDrawable = null;
            }
        }
        catch(RemoteException e)
        {
            AdLog.error("", e);
            imageDrawable = null;
        }
        drawable = imageDrawable;
        try
        {
            imageUri = nativeImage.getUri();
        }
        catch(RemoteException e)
        {
            AdLog.error("", e);
        }
        uri = imageUri;
        // The 1.0 default applies only when getScale throws; a successful call keeps whatever
        // value it returns, including 0.
        double imageScale = 1.0D;
        try
        {
            imageScale = nativeImage.getScale();
        }
        catch(RemoteException e)
        {
            AdLog.error("", e);
        }
        scale = imageScale;
        // -1 marks an unknown dimension: for example, if getWidth throws but getHeight returns
        // 200, width is -1 and height is 200.
        int imageHeight = -1;
        int imageWidth;
        try
        {
            imageWidth = nativeImage.getWidth();
        }
        catch(RemoteException e)
        {
            AdLog.error("", e);
            imageWidth = -1;
        }
        width = imageWidth;
        try
        {
            imageHeight = nativeImage.getHeight();
        }
        catch(RemoteException e)
        {
            AdLog.error("", e);
        }
        height = imageHeight;
    }

    @Override
    public final Drawable getDrawable()
    {
        return drawable;
    }

    @Override
    public final Uri getUri()
    {
        return uri;
    }

    @Override
    public final double getScale()
    {
        return scale;
    }

    @Override
    public final int getWidth()
    {
        return width;
    }

    @Override
    public final int getHeight()
    {
        return height;
    }
}
