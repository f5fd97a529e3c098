/*
 * Hosts one Widget inside an Android view and moves it through ordered WidgetStates. The first
 * layout captures display metrics and walks the widget from DORMANT up to FOCUSED. Later layouts
 * with new metrics drop it to HIDDEN, apply the metrics and walk it back. Swapping widgets
 * retreats the old one to DORMANT and advances the new one to the current state. Lifecycle calls
 * are ignored until the first layout. Drawing goes through a reusable canvas painter, and touches
 * go through an interceptor that forwards to the current widget.
 */
package app.radio;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

// View that hosts a Widget and drives it through its lifecycle states.
public class ScreenHostView extends View {

    private static final String TAG = ScreenHostView.class.getSimpleName();

    private Activity activity;
    /**
     * NullPresenter fills in whenever no widget is set, so later calls never need a null check.
     */
    private Widget presenter = new NullPresenter();
    private GraphicsFactory host;
    private Widget.WidgetState state = Widget.WidgetState.DORMANT;
    private MainThreadCallback callback;
    private CanvasPainter2 painter = new CanvasPainter2();
    private ParentTouchInterceptor touchRouter = new ParentTouchInterceptor();

    /**
     * Stays null until the first onLayout; every lifecycle method checks it to decide whether to
     * act.
     */
    private DisplayMetrics2 displaySpec = null;
    private Rect clipBounds = new Rect();

    public ScreenHostView(GraphicsFactory host, Activity activity) {
        super(activity);
        this.activity = activity;
        this.host = host;
        this.callback = new MainThreadCallback();

        // Registering any click listener makes the view clickable.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Listener handed to the current widget; a new one is made for each widget swap, and the old
     * one is marked cancelled.
     */
    public class MainThreadCallback implements Widget.Listener {

        private boolean cancelled = false;
        private Handler handler = null;

        private MainThreadCallback() {
            // Bound to the main looper, so posted work runs on the UI thread whatever thread
            // creates it.
            handler = new Handler(Looper.getMainLooper());
        }

        public void cancel() { cancelled = true; }
    }

    public void setnWin(Widget presenter) {
        // A null widget is replaced by a NullPresenter.
        Widget presctl = presenter == null ? new NullPresenter() : presenter;

        // The old widget is fully torn down before its callback is cancelled and the new widget
        // takes the same state, with fresh metrics and the new callback.
        retreatStates(this.presenter, state, Widget.WidgetState.DORMANT);
        this.callback.cancel();
        callback = new MainThreadCallback();
        this.presenter = presctl;
        advanceStates(this.presenter, Widget.WidgetState.DORMANT, state, true, displaySpec, host, callback);

        // postInvalidate requests a redraw and may be called from a non-UI thread.
        postInvalidate();
    }

    public void attach(DisplayMetrics2 spec) {
        Logger.debug(TAG, "hdl_stateAttach");
        // Calls before the first layout are dropped, because no metrics exist yet; the same guard
        // appears in each state method below.
        if (displaySpec == null)
            return;
        // State is recorded first, then the widget is told to attach with the given spec.
        state = Widget.WidgetState.HIDDEN;
        presenter.attach(host, spec);
    }

    public void detach() {
        Logger.debug(TAG, "hdl_stateDetach");
        if (displaySpec == null)
            return;
        state = Widget.WidgetState.DORMANT;
        presenter.invalidate();
    }

    public void show() {
        Logger.debug(TAG, "hdl_stateVisible");
        if (displaySpec == null)
            return;
        state = Widget.WidgetState.VISIBLE;
        presenter.setListener(callback);
    }

    public void hide() {
        Logger.debug(TAG, "hdl_stateHidden");
        if (displaySpec == null)
            return;
        state = Widget.WidgetState.HIDDEN;
        presenter.dismiss();
    }

    public void focus() {
        Logger.debug(TAG, "hdl_stateFocused");
        if (displaySpec == null)
            return;
        state = Widget.WidgetState.FOCUSED;
        presenter.show();
    }
    public void defocus() {
        Logger.debug(TAG, "hdl_stateDefocused");
        if (displaySpec == null)
            return;
        state = Widget.WidgetState.VISIBLE;
        presenter.hide();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        Logger.info(TAG, "onMeasure w,h=" + width + "," + height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Size comes from the layout bounds; left 0 and right 1080 give width 1080.
        int width = right - left, height = bottom - top;

        if (displaySpec == null) {
            Logger.info(TAG, "onLayout null, state=" + state + " w,h=" + width + "," + height);
            // Density values come from the whole display, but width and height are replaced with
            // this view's own size.
            displaySpec = getFullScrDisplaySpec();
            displaySpec.width = width;
            displaySpec.height = height;

            state = Widget.WidgetState.FOCUSED;

            // First layout: the widget is walked from DORMANT straight to FOCUSED, with metrics
            // applied on the way.
            advanceStates(presenter, Widget.WidgetState.DORMANT, state, true, displaySpec, host, callback);
        } else {
            DisplayMetrics2 new_spec = getFullScrDisplaySpec();
            new_spec.width = width;
            new_spec.height = height;

            // A rebuilt spec is compared with the stored one, so a relayout at the same size and
            // density does nothing to the widget.
            if(!displaySpec.equals(new_spec)) {
                Logger.info(TAG, "onLayout changed, old=" + displaySpec + " new=" + new_spec);
                displaySpec = new_spec;

                // step back to hidden, apply the new metrics, then return to the previous state
                retreatStates(presenter, state, Widget.WidgetState.HIDDEN);
                // The widget gets its own copy of the spec, so it does not share the stored one.
                // Metrics are set here, so the advance below passes false to avoid setting them
                // twice.
                presenter.setMetrics(new DisplayMetrics2(displaySpec));
                advanceStates(presenter, Widget.WidgetState.HIDDEN, state, false, displaySpec, host, callback);
            } else {
                Logger.info(TAG, "onLayout not changed, state=" + state + " w,h=" + width + "," + height);
            }
        }

        // The touch router always gets the latest spec, even when nothing changed.
        touchRouter.setDisplaySpec(displaySpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.getClipBounds(clipBounds);
        // An empty clip area means nothing would be visible, so painting is skipped.
        if((clipBounds.width() == 0) || (clipBounds.height() == 0))
            return;
        painter.setCanvas(canvas);
        presenter.draw(painter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach the widget only while it is FOCUSED.
        if(state != Widget.WidgetState.FOCUSED)
            return false;

        // getAction keeps pointer-index bits, so multi-pointer actions fall to the default branch
        // and are not consumed.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                TouchEvent.Verdict accept = touchRouter.touchDown(event.getX(), event.getY());

                // Any verdict other than DISCARD claims the gesture; returning true on DOWN is
                // what makes Android deliver the MOVE and UP events that follow.
                return accept == TouchEvent.Verdict.DISCARD ? false : true;
            }
            case  MotionEvent.ACTION_MOVE:
                return touchRouter.touchMove(event.getX(), event.getY());

            case MotionEvent.ACTION_UP:
                return touchRouter.touchUp(event.getX(), event.getY());

            case MotionEvent.ACTION_CANCEL:
                touchRouter.touchCancel();
                return true;

            default:
                return false;
        }
    }

    /**
     * Copies density and full-screen pixel sizes from the resources' metrics into a new
     * DisplayMetrics2, which the caller may change freely.
     */
    private DisplayMetrics2 getFullScrDisplaySpec() {
        DisplayMetrics dsp = getResources().getDisplayMetrics();
        DisplayMetrics2 fullscr_spec = new DisplayMetrics2();
        fullscr_spec.density = dsp.density;
        fullscr_spec.densityDpi = dsp.densityDpi;
        fullscr_spec.scaledDensity = dsp.scaledDensity;
        fullscr_spec.width = dsp.widthPixels;
        fullscr_spec.height = dsp.heightPixels;
        return fullscr_spec;
    }

    // walks the widget up through every state from old_state to new_state
    private void advanceStates(Widget presenterWindow
            , Widget.WidgetState old_state, Widget.WidgetState new_state, boolean set_metrics
            , DisplayMetrics2 spec, GraphicsFactory host, Widget.Listener srcb) {
        // Each step acts on the state being left, by ordinal. Leaving DORMANT attaches; leaving
        // HIDDEN sets the listener, plus metrics when set_metrics is true; leaving VISIBLE shows.
        // Nothing runs when old_state is not below new_state.
        for (int i = old_state.ordinal(); i < new_state.ordinal(); ++i) {
            if((i == Widget.WidgetState.DORMANT.ordinal()))
                presenterWindow.attach(host, spec);
            else if((i == Widget.WidgetState.HIDDEN.ordinal())) {
                if(set_metrics)
                    presenterWindow.setMetrics(spec);
                presenterWindow.setListener(srcb); }
            else if((i == Widget.WidgetState.VISIBLE.ordinal()))
                presenterWindow.show();
        }}

    // walks the widget down through every state from old_state to new_state
    private void retreatStates(Widget presenterWindow
            , Widget.WidgetState old_state, Widget.WidgetState new_state) {
        // Each step acts on the state being left, going downward. Leaving FOCUSED hides, leaving
        // VISIBLE dismisses, leaving HIDDEN invalidates. The new_state's own step never runs, and
        // nothing runs when old_state is not above new_state.
        for (int i = old_state.ordinal(); i > new_state.ordinal(); --i) {
            if(i == Widget.WidgetState.FOCUSED.ordinal())
                presenterWindow.hide();
            else if(i == Widget.WidgetState.VISIBLE.ordinal())
                presenterWindow.dismiss();
            else if(i == Widget.WidgetState.HIDDEN.ordinal())
                presenterWindow.invalidate();
        }}

    /**
     * Binds the shared touch logic to this view: parent interception and the touch handling and
     * hit testing of the current widget.
     */
    class ParentTouchInterceptor extends TouchInterceptorBase {

        private ParentTouchInterceptor() {
        }

        @Override public void allowParentIntercept(boolean set) {
            // Allowing interception means clearing the disallow flag on the parent, so the boolean
            // is inverted.
            getParent().requestDisallowInterceptTouchEvent(!set);
        }
        @Override public TouchEvent.Verdict handleTouch(TouchEvent evt) {
            return presenter.handleTouch(evt);
        }
        @Override public boolean hitTest(TouchEvent evt) {
            return presenter.hitTest(evt);
        }
    }}
