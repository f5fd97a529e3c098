package app.radio;

import android.content.Context;
import android.view.View;

/**
 * View that shows a value along a track; subclasses draw it and make its knob indicator.
 */
public abstract class BaseGauge extends View {

    public BaseGauge(Context context) {
        super(context);
    }

    /**
     * Every concrete gauge must build its own indicator from these arguments.
     */
    protected abstract Indicator createIndicator(int actionId, boolean left, int samples, boolean shape);
}
