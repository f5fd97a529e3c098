/*
 * Pairs an Android Typeface with the family name and style it was created from. getTypeface
 * returns it as an Object, which callers cast back, and toString joins all three values.
 */
package app.radio;

public class FontHandle implements Font2 {
    private android.graphics.Typeface typeface;
    private String familyName;
    private FontStyle style;

    public FontHandle(android.graphics.Typeface typeface, String familyName, FontStyle style) {
        this.typeface = typeface;
        this.familyName = familyName;
        this.style = style;
    }

    @Override
    public Object getTypeface() {
        return typeface;
    }

    @Override
    public String toString() {
        return familyName + " " + style + " " + typeface;
    }
}
