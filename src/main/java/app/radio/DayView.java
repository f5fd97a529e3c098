package app.radio;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One day of the week selector: a square label whose colours are set by index (0 background,
 * 1 date text, drawn in the label colour here, 2 label text).
 */
public class DayView extends TextView {
    public DayView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /**
     * Indexes other than 0 and 2 change nothing.
     */
    public void setColor(int index, int color) {
        if (index == 0) {
            setBackgroundColor(color);
        } else if (index == 2) {
            setTextColor(color);
        }
    }

    public void setPreferredSize(int px) {
        // Both sides get the same size, so the day label stays square.
        setWidth(px);
        setHeight(px);
    }
}
