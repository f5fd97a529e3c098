/*
 * ImageView with an optional fixed preferred size and a highlight background while it is selected.
 */
package app.radio;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image button of a fixed size; a selected button shows a light background.
 */
public class ControlButton extends ImageView {
    /**
     * -1 means no preferred size, so measuring falls through to ImageView.
     */
    private int preferredWidth = -1;
    private int preferredHeight = -1;

    public ControlButton(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setSize(int w, int h) {
        preferredWidth = w;
        preferredHeight = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (preferredWidth < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize still obeys the parent. An EXACTLY spec wins and an AT_MOST spec caps the
        // size, e.g. preferred 96 under AT_MOST 80 measures 80.
        setMeasuredDimension(resolveSize(preferredWidth, widthMeasureSpec),
                resolveSize(preferredHeight, heightMeasureSpec));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // 0x33FFFFFF is white at about 20% alpha, and 0 is fully transparent.
        setBackgroundColor(selected ? 0x33FFFFFF : 0);
    }
}
