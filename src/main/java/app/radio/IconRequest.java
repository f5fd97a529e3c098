/*
 * Describes one icon load: the channel key, the requested width and height, the bitmap once
 * loaded, and a path derived from the key. For example, key "abc-12" gives "ico/abc/abc-12", and a
 * key with no dash gives the bundled "radio_icon_144.png".
 */
package app.radio;

import android.graphics.Bitmap;

public class IconRequest {
    public String key;
    public String path;
    /**
     * Filled in by IconFetcher.putEntry after loading, and left null when loading fails.
     */
    public Bitmap bitmap;
    public int width;
    public int height;

    public IconRequest(String key, int width, int height) {
        this.key = key;
        this.width = width;
        this.height = height;
        int dashIndex = key.indexOf(45);
        if (dashIndex != -1) {
            String group = key.substring(0, dashIndex);
            this.path = "ico/" + group + "/" + key;
        } else {
            this.path = "radio_icon_144.png";
        }

    }

    @Override
    public String toString() {
        return this.key + " " + this.width + "," + this.height;
    }
}
