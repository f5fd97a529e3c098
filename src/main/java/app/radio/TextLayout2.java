/*
 * Holds a text, font and size, and lazily caches two measurements from the factory. getTextBounds
 * caches the measureText result with ascent and descent, and measureInto caches the tight
 * layoutText result. Every setter clears both flags so that the next query measures again. Results
 * are written into the caller's rectangle, or into a new one when null is passed.
 */
package app.radio;

@SuppressWarnings("unused")
public class TextLayout2 implements TextLayout {
    private String TAG = TextLayout2.class.getSimpleName();
    private String text = null;
    /**
     * Each flag records whether its matching rectangle is valid for the current text, font and
     * size.
     */
    private boolean boundsComputed = false, maxBoundsComputed = false;
    private FloatRect bounds = new FloatRect(), maxBounds = new FloatRect();
    private Font2 font;
    private float fontSize;
    private GraphicsFactory2 factory;

    public TextLayout2(GraphicsFactory2 factory, String text, Font2 font, float fontSize) {
        this.factory = factory;
        this.text = text;
        this.font = font;
        // A null font is replaced by the factory's default family in normal style; setFont does
        // the same.
        if (this.font == null) this.font = factory.createFont(null, Font2.FontStyle.NORMAL);
        this.fontSize = fontSize;
    }

    @Override
    public Font2 getFont() {
        return font;
    }

    @Override
    public void setFont(Font2 font) {
        this.font = font;
        if (this.font == null) this.font = factory.createFont(null, Font2.FontStyle.NORMAL);
        boundsComputed = false;
        maxBoundsComputed = false;
    }

    @Override
    public float getTextSize() {
        return fontSize;
    }

    @Override
    public void setTextSize(float fontSize) {
        this.fontSize = fontSize;
        boundsComputed = false;
        maxBoundsComputed = false;
    }

    @Override
    public FloatRect getTextBounds(FloatRect bounds) {
        // Null text caches an empty rectangle instead of calling the factory.
        if (!maxBoundsComputed) {
            maxBoundsComputed = true;
            if (text == null) maxBounds.setBounds(0, 0, 0, 0);
            else factory.measureText(text, 0, text.length(), font, fontSize, maxBounds);
        }
        if (bounds == null) {
            bounds = new FloatRect();
        }
        bounds.copyFrom(maxBounds);
        return bounds;
    }

    @Override
    public FloatRect measureInto(FloatRect bounds) {
        if (!boundsComputed) {
            boundsComputed = true;
            if (text == null) this.bounds.setBounds(0, 0, 0, 0);
            else factory.layoutText(text, 0, text.length(), font, fontSize, this.bounds);
        }
        // Fills the caller's rectangle from the cache, so the cached rectangle itself is never
        // handed out.
        if (bounds == null) {
            bounds = new FloatRect();
        }
        bounds.copyFrom(this.bounds);
        return bounds;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        boundsComputed = false;
        maxBoundsComputed = false;
    }

    @Override
    public String toString() {
        return "str=" + text + " font=" + font + " " + fontSize + " bound=" + bounds + " maxBound=" + maxBounds;
    }
}
