/*
 * Looks up string resources by name and turns stream labels into display text. A null label
 * becomes the localized option name followed by the stream number. A label starting with "strm_"
 * is resolved as a resource name or, if none exists, shown without that prefix.
 */
package app.radio;

import android.content.Context;
import android.content.res.Resources;

import com.belmerix.radio.mgr.RadioSvc;

public class StringResources
{
    public static String getStringByName(String name, Context context)
    {
        Resources res = context.getResources();
        int sid = res.getIdentifier(name, "string", context.getPackageName());
        return (sid != 0) ? res.getString(sid) : null;
    }

    public static String resolveStreamLabel(String label, int nr, Context context)
    {

        Resources res = RadioSvc.getAppContext().getResources();
        if (label == null) {
            label = getStringByName("strm_option", context);
            // If strm_option has no resource, the label stays null.
            if (label != null) label = label + " " + nr;
        }
        else if (label.startsWith("strm_")) {
            String rsLabel = getStringByName(label, context);
            if (rsLabel != null) label = rsLabel;
            else label = label.substring(5);
        }
        return label;
    }

}
