/*
 * Six static two-entry ARGB color arrays. In each pair the second entry has the same alpha and
 * lower color components than the first.
 */
package app.radio;

public class ColorPalette
{
    /**
     * These arrays are public and mutable, so changing an entry changes it for every reader.
     */
    public static int[] primary = new int[]{0xffffdddd, 0xffccaaaa};
    public static int[] secondary = new int[]{0xffcceecc, 0xff99bb99};
    public static int[] surface = new int[]{0xffddddff, 0xffaaaacc};
    public static int[] border = new int[]{0xffffffdd, 0xffccccaa};
    public static int[] highlight = new int[]{0xffcceeee, 0xff99bbbb};
    public static int[] shadow = new int[]{0xffeeeeee, 0xffbbbbbb};
}
