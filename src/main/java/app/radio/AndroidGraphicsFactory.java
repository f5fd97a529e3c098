/*
 * Implements GraphicsFactory2 on top of Android graphics. It maps family names and style enums to
 * a Typeface, measures text with one shared Paint and Rect, turns Bitmaps into BitmapImage
 * objects, and creates TextLayout2 and PathBuilder instances. Each measuring call overwrites paint
 * and bounds before reading them back, so measuring calls must not overlap. TextLayout2 calls back
 * into measureText and layoutText to fill its cached bounds.
 */
package app.radio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("unused")
public class AndroidGraphicsFactory implements GraphicsFactory2 {
    private final static String TAG = AndroidGraphicsFactory.class.getSimpleName();
    private Paint paint = new Paint();
    private Rect bounds = new Rect();

    private Font2 defaultFont;

    /**
     * This default font is used by measureText and layoutText whenever they are given a null font.
     */
    public AndroidGraphicsFactory() {
        defaultFont = createFont("default", Font2.FontStyle.NORMAL);
    }

    @Override
    public Font2 createFont(String family, Font2.FontStyle style) {
        if (family == null) {
            family = "default";
        }
        Typeface baseTypeface = resolveTypeface(family);
        if (style == null) {
            style = Font2.FontStyle.NORMAL;
        }
        int flag = toStyleFlag(style);
        if (flag == -1) {
            flag = 0;
        }
        Typeface typeface = Typeface.create(baseTypeface, flag);
        return new app.radio.FontHandle(typeface, family, style);
    }

    @Override
    public FloatRect measureText(String text, int beginIndex, int endIndex, Font2 font, float fontSize, FloatRect reuse) {
        if (font == null) {
            font = defaultFont;
        }
        paint.setTypeface((Typeface) font.getTypeface());
        paint.setTextSize(fontSize);
        // Gets the tight glyph box in the paint's current typeface and size.
        paint.getTextBounds(text, beginIndex, endIndex, bounds);
        Paint.FontMetrics fm = paint.getFontMetrics();
        if (reuse == null) {
            reuse = new FloatRect();
        }
        reuse.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        // Replaces the vertical extent with the font's ascent and descent, so the height does not
        // depend on which glyphs occur. For example, ascent -14 and descent 4 become top -15 and
        // bottom 5 after the padding below, with right widened by 2.
        reuse.setBounds(bounds.left, fm.ascent, bounds.right, fm.descent);
        // pad the bounds slightly
        reuse.right += 2.0F;
        reuse.top -= 1;
        reuse.bottom += 1;
        return reuse;
    }

    @Override
    public FloatRect layoutText(String text, int beginIndex, int endIndex, Font2 font, float fontSize, FloatRect reuse) {
        if (font == null) {
            font = defaultFont;
        }
        paint.setTypeface((Typeface) font.getTypeface());
        paint.setTextSize(fontSize);

        paint.getTextBounds(text, beginIndex, endIndex, bounds);

        if (reuse == null) {
            reuse = new FloatRect();
        }

        reuse.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);

        // pad the bounds slightly
        reuse.right += 2.0F;
        reuse.top -= 1;
        reuse.bottom += 1;
        return reuse;
    }

    @Override
    public Image decodeImage(InputStream stream, int scaleFactor) throws IOException {
        // inSampleSize above 1 makes BitmapFactory subsample, so a factor of 2 yields half the
        // width and half the height. decodeStream returns null when the data cannot be decoded,
        // which is turned into an IOException here.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scaleFactor;

        Bitmap image = BitmapFactory.decodeStream(stream, null, options);
        if (image == null)
            throw new IOException("Failed to read");
        return new BitmapImage(image);
    }

    @Override
    public Image createImage(int width, int height) {
        Bitmap nat = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return new BitmapImage(nat);
    }

    @Override
    public Image wrapImage(Object nat) {
        return new BitmapImage((Bitmap) nat);
    }

    @Override
    public TextLayout createTextLayout(String str, Font2 font, float fontSize) {
        return new TextLayout2(this, str, font, fontSize);
    }

    @Override
    public Path2 createPath() {
        return new PathBuilder();
    }

    /**
     * Matches the four names exactly and case-sensitively; any other name gives null.
     */
    private Typeface resolveTypeface(String family) {
        if (family.equals("default")) return Typeface.DEFAULT;
        else if (family.equals("monospace")) return Typeface.MONOSPACE;
        else if (family.equals("sans-serif")) return Typeface.SANS_SERIF;
        else if (family.equals("serif")) return Typeface.SERIF;
        else return null;
    }

    /**
     * Returns -1 only for a style outside these four, which createFont turns into 0.
     */
    private int toStyleFlag(Font2.FontStyle style) {
        if (style == Font2.FontStyle.BOLD) return Typeface.BOLD;
        else if (style == Font2.FontStyle.BOLD_ITALIC) return Typeface.BOLD_ITALIC;
        else if (style == Font2.FontStyle.ITALIC) return Typeface.ITALIC;
        else if (style == Font2.FontStyle.NORMAL) return Typeface.NORMAL;
        else return -1;
    }

    /**
     * The first lineTo starts the path; later ones add line segments from the previous point.
     */
    class PathBuilder implements Path2 {
        /**
         * Set by close and cleared by every lineTo, so repeated closes act only once.
         */
        private boolean closed = false;
        /**
         * Set false by the first lineTo and never set true again, so only the first point of the
         * builder's life becomes a moveTo.
         */
        private boolean atStart = true;
        private Path path = new Path();

        @Override
        public void lineTo(float x, float y) {
            if (atStart) {
                path.moveTo(x, y);
                atStart = false;
            } else {
                path.lineTo(x, y);
            }
            closed = false;
        }

        @Override
        public void close() {
            // Closes at most once per run of lineTo calls; a further close with no point added in
            // between does nothing.
            if (!closed) {
                closed = true;
                path.close();
            }
        }

        @Override
        public Object getNativePath() {
            return path;
        }
    }
}
