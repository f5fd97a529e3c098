/*
 * Decodes an image file at reduced resolution. One pass reads only the pixel size, and a
 * power-of-two sample factor is chosen from that size and the requested size. A second pass on a
 * fresh stream then decodes the sampled bitmap. Both stream helpers close the stream they are
 * given.
 */
package app.radio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class BitmapLoader {

    private static final String LOG_TAG = BitmapLoader.class.getSimpleName();

    /**
     * Opens the file twice because readBounds consumes and closes its stream. Either open can
     * throw FileNotFoundException, and the result is null when the platform cannot decode the
     * data.
     */
    public static Bitmap decodeScaledFile(File file, int reqX, int reqY, boolean mut) throws FileNotFoundException
    {
        // read size.
        Point sz = readBounds(new FileInputStream(file));

        // decode a shrunk version as to not run out of memory.
        int shrink = computeSampleSize(sz.x, sz.y, reqX, reqY);
        Bitmap bm = decodeSampled(new FileInputStream(file), shrink, mut);

        Logger2.debug(LOG_TAG, "reqX/Y=" + reqX + "," + reqY + " w,h=" + sz.x + "," + sz.y + " shrink=" + shrink + " bm=" + bm);

        return bm;
    }


    // Get bounds, without loading bitmap into memory.
    public static Point readBounds(InputStream is)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(is, null, options);

        FileUtil.closeQuietly(is);

        return new Point(options.outWidth, options.outHeight);
    }


    // Power of two shrink factor so that the halved size fits the requested size.
    public static int computeSampleSize(int srcWid, int srcHgt, int reqWid, int reqHgt)
    {
        int shrink = 1;

        if ((reqWid > 0) && (reqHgt > 0)) {
            // Halves until both halves would fit. For example, 4000x3000 against 1000x1000 stops
            // after one step with shrink 2, decoding at about 2000x1500. A request with a zero or
            // negative side leaves shrink at 1.
            while ((srcWid / 2 > reqWid) || (srcHgt / 2 > reqHgt)) {
                srcWid /= 2;
                srcHgt /= 2;
                shrink *= 2;
            }
        }

        return shrink;
    }

    // Decode into a sampled bitmap.
    public static Bitmap decodeSampled(InputStream is, int shrink, boolean mut)
    {
        Bitmap bm;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        final Rect rect = new Rect();

        options.inJustDecodeBounds = false;
        options.inPreferQualityOverSpeed = true;
        options.inSampleSize = shrink;
        options.inMutable = mut;

        bm = BitmapFactory.decodeStream(is, rect, options);

        FileUtil.closeQuietly(is);

        return bm;
    }

}
