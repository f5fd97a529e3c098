/*
 * In-process NativeAdImage serving values fixed at construction; NativeAdImageStub's onTransact
 * turns binder calls into these getters, so remote callers see the same drawable, uri, scale and
 * size.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.graphics.drawable.Drawable;
import android.net.Uri;

@ThreadSafe
public final class LocalNativeAdImage extends NativeAdImageStub
{
    private final Drawable drawable;
    private final Uri uri;
    private final double scale;
    private final int width;
    private final int height;

    public LocalNativeAdImage(Drawable drawable, Uri uri, double scale, int width, int height)
    {
        this.drawable = drawable;
        this.uri = uri;
        this.scale = scale;
        this.width = width;
        this.height = height;
    }

    @Override
    public final ObjectWrapper getImage()
    {
        // A new wrapper is built on each call around the stored drawable, which the constructor
        // accepts without any null check.
        return ObjectWrappers.wrap(drawable);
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
