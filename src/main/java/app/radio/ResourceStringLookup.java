/*
 * Looks up Android string resources by name in the application's own package. When getIdentifier
 * finds no string with that name it returns 0, and the lookup then returns null instead of
 * throwing.
 */
package app.radio;

import android.content.Context;
import android.content.res.Resources;

public class ResourceStringLookup implements StringLookup {
    private Context context;

    public ResourceStringLookup(Context context) {
        this.context = context;
    }

    @Override
    public String getString(String key, String extra) {
        Resources res = this.context.getResources();
        int id = res.getIdentifier(key, "string", this.context.getPackageName());
        return id != 0 ? res.getString(id) : null;
    }
}
