/*
 * Presents itself as NativeAdMedia.MediaContent while holding a MediaContentInfo passed to its
 * constructor.
 */
package app.radio;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public final class MediaContentAdapter extends NativeAdMedia.MediaContent
{

    private final MediaContentInfo mediaContent;


    public MediaContentAdapter(MediaContentInfo mediacontentinfo)
    {
        mediaContent = mediacontentinfo;
    }
}
