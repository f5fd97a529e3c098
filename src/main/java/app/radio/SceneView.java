package app.radio;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that hosts a Scene (a WidgetController holding a Component such as the EqualizerPanel):
 * it sets the scene up for the view's size on layout, draws it through CanvasPainter and
 * AndroidGraphicsFactory and passes touches on as SimpleTouchEvents. The scene is brought up
 * while the view is in a window and taken down when it leaves it.
 */
public class SceneView extends View {

    private Scene scene;
    private GraphicsFactory2 factory = new AndroidGraphicsFactory();
    private CanvasPainter painter = new CanvasPainter();
    private SimpleTouchEvent touch = new SimpleTouchEvent();
    private DisplayConfig config;
    private boolean shown = false;

    public SceneView(Context context, Scene scene) {
        super(context);
        this.scene = scene;
        setClickable(true);
    }

    /**
     * The scene's hooks are named by the state each one enters: attached, visible, focused;
     * defocused, hidden, detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called on every attach. If the view is already laid out, the scene is shown now;
        // otherwise onLayout shows it.
        scene.onAttached();
        if (config != null)
            show();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Tears down in the reverse order of show, and detaches last.
        if (shown) {
            scene.onDefocused();
            scene.onHidden();
            shown = false;
        }
        scene.onDetached();
        super.onDetachedFromWindow();
    }

    private void show() {
        // init must come before onVisible, so the scene is sized before it can request a redraw.
        scene.init(config, factory);
        scene.onVisible(new Scene.Callback() {
            @Override public void invalidate() { postInvalidate(); }
            @Override public void onClick() { postInvalidate(); }
            // Every request redraws the whole view, not just the given bounds.
            @Override public void invalidateRect(IntRect bounds) { postInvalidate(); }
        });
        scene.onFocused();
        shown = true;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DisplayConfig next = new DisplayConfig(right - left, bottom - top);
        next.dpi = dm.densityDpi;
        next.density = dm.density;
        next.scaledDensity = dm.scaledDensity;
        // On the first layout config is null, so equals is false and the scene gets set up.
        if (next.equals(config))
            return;
        config = next;
        // A scene that is already shown is only set up again for the new size. It does not go back
        // through its states.
        if (shown)
            scene.init(config, factory);
        else if (isAttachedToWindow())
            show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown)
            return;
        painter.setCanvas(canvas);
        scene.onDraw(painter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!shown)
            return false;
        SimpleTouchEvent.SimpleTouchAction action;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: action = SimpleTouchEvent.SimpleTouchAction.DOWN; break;
            case MotionEvent.ACTION_MOVE: action = SimpleTouchEvent.SimpleTouchAction.MOVE; break;
            case MotionEvent.ACTION_UP:
            // A cancel ends the gesture as a normal UP.
            case MotionEvent.ACTION_CANCEL: action = SimpleTouchEvent.SimpleTouchAction.UP; break;
            default: return false;
        }
        // Shifts the event's uptime-based timestamp onto the wall clock, as RenderView does.
        long time = System.currentTimeMillis() - SystemClock.uptimeMillis() + event.getEventTime();
        touch.set(action, event.getX(), event.getY(), time);
        boolean consumed = scene.onTouch(touch);
        // The answer to DOWN decides whether Android sends the rest of the gesture. After that
        // every event is consumed.
        if (action == SimpleTouchEvent.SimpleTouchAction.DOWN)
            return consumed;
        return true;
    }
}
