/*
 * Draws a value gauge as a thick rounded line with a circular marker. A GaugeModel holds the
 * values, touch state and layout geometry. The setters and getters pass straight through to the
 * model. onLayout gives it the view size, onTouchEvent feeds it touch phases, and onDraw reads its
 * geometry and values to pick colors from the palette.
 */
package app.radio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public class ProgressGauge extends BaseGauge {
    private static final String TAG = ProgressGauge.class.getSimpleName();
    /**
     * Palette by index: 0 is the background, 1 is the track from current to max, 2 is the part up
     * to target, 3 is the overshoot past target, and 4 is the outer marker circle.
     */
    private int[] colors = new int[] {
        0xDD444444,
        0xFF999999,
        0xFF64FF64,
        0xFFFF6464,
        0x88AAAAAA,
    };
    private GaugeModel model;
    /**
     * A single Paint is reused for every shape, so onDraw sets stroke width and color before each
     * use.
     */
    private Paint paint;

    public ProgressGauge(Context context, int targetValue, int maxValue, int currentValue, boolean vertical) {
        super(context);
        model = new GaugeModel(this, vertical, targetValue, maxValue, currentValue);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Text size is 15 scaled pixels, for example 30 px at a scaledDensity of 2.
        paint.setTextSize(15 * dm.scaledDensity);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public ProgressGauge(Context context, int targetValue, int maxValue, int currentValue) {
        // This constructor defaults to a vertical gauge.
        this(context, targetValue, maxValue,  currentValue, true);
    }

    public void setListener(GaugeListener listener) {
        model.setListener(listener);
    }

    public void setCurrentValue(long value) {
        model.setCurrentValue(value);
    }

    public void setMaxValue(long value) {
        model.setMaxValue(value);
    }

    public void setTargetValue(long value) {
        model.setTargetValue(value);
    }

    public long getMaxValue() {
        return model.getMaxValue();
    }

    public long getCurrentValue() {
        return model.getCurrentValue();
    }

    public void setColor(int index, int color) {
        // Valid indices are 0 to 4; any other index throws ArrayIndexOutOfBoundsException.
        colors[index] = color;
    }

    @Override
    protected Indicator createIndicator(int actionId, boolean left, int samples, boolean shape) {
        return model.createIndicator(actionId, left, samples, shape);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Passes width and height to the model; for example, left 10 and right 110 give a width of
        // 100.
        model.setSize(right - left, bottom - top);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // touch phases passed to the model: 0 down, 1 move, 2 up
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the gauge is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                model.prepareTouch();
                model.handleTouch(0,x,y);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                model.handleTouch(2,x,y);
                model.endTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                model.handleTouch(1, x, y);
                break;
            // Cancel ends the touch without a phase 2 call, so the model gets no final position.
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                model.endTouch();
                break;
        }
        // Returning true for every action, including unmatched ones, keeps the gesture's later
        // events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(colors[0]);
        GaugeModel.Geometry geometry = model.getGeometry();
        long targetValue = model.getTargetValue();
        long currentValue = model.getCurrentValue();
        paint.setStrokeWidth(geometry.strokeWidth);
        paint.setColor(colors[2]);
        // The first segment runs from start to current while current is below target; otherwise it
        // stops at geometry.min.
        if (geometry.vertical) {
            canvas.drawLine(geometry.axis,geometry.start, geometry.axis, currentValue<targetValue ? geometry.current : geometry.min, paint);
        } else {
            canvas.drawLine(geometry.start,geometry.axis, currentValue<targetValue ? geometry.current : geometry.min, geometry.axis, paint);
        }
        paint.setColor(colors[3]);
        // Example: with target 50 and current 70, colors[2] runs from start to min, colors[3] from
        // min to current, and colors[1] from current to max if 70 is below max.
        if (currentValue>targetValue) {
            if (geometry.vertical) {
                canvas.drawLine(geometry.axis,geometry.min, geometry.axis, geometry.current, paint);
            } else {
                canvas.drawLine(geometry.min,geometry.axis, geometry.current, geometry.axis, paint);
            }
        }
        paint.setColor(colors[1]);
        if (currentValue<model.getMaxValue()) {
            if (geometry.vertical) {
                canvas.drawLine(geometry.axis,geometry.current, geometry.axis, geometry.max, paint);
            } else {
                canvas.drawLine(geometry.current,geometry.axis, geometry.max, geometry.axis, paint);
            }
        }
        int radius = geometry.radius;
        paint.setColor(colors[4]);
        canvas.drawCircle(geometry.vertical ? geometry.axis : geometry.current, geometry.vertical ? geometry.current : geometry.axis, radius, paint);
        // The inner dot, at half the marker radius, uses colors[3] once current reaches target,
        // and colors[2] otherwise.
        paint.setColor(currentValue>=targetValue ? colors[3]:colors[2]);
        canvas.drawCircle(geometry.vertical ? geometry.axis : geometry.current, geometry.vertical ? geometry.current : geometry.axis, radius/2, paint);
    }
}
