/*
 * Implements Scene by forwarding draw and touch events to one Component, which is a Spacer until
 * setRenderer replaces it. It tracks the lifecycle in an int. init stores the display config and
 * factory and measures the component. onVisible wraps the scene's Callback in a CallbackAdapter
 * and attaches the component to it, and onHidden detaches the component. setRenderer measures the
 * new component if init has already run, then replays attachment for the current state.
 */
package app.radio;

public class WidgetController implements Scene {
    private final static String TAG = WidgetController.class.getSimpleName();
    private DisplayConfig displaySpec;
    private GraphicsFactory2 factory;

    private Component renderer = new Spacer();

    /**
     * Stays null until onVisible runs; attachCallback before then passes null to the renderer.
     */
    private CallbackAdapter callback = null;

    // 0 = detached, 1 = attached, 2 = visible, 3 = focused
    private int state = 0;

    /**
     * A renderer set before init is measured later by init. For example, with state 3 the new
     * renderer is attached straight away with the current callback, while with state 0 or 1 it
     * waits for onVisible.
     */
    public void setRenderer(Component renderer)
    {
        this.renderer = renderer;
        if (displaySpec != null) {
            renderer.measure(displaySpec, factory);
        }
        applyState(state);
    }

    /**
     * The thresholds are cumulative: any state of 2 or higher also gets the attached reset before
     * the callback is attached.
     */
    private void applyState(int state) {
        if (state >= 1) {
            resetAttached();
        }
        if (state >= 2) {
            attachCallback();
        }
    }

    private void resetDetached() {

    }

    private void resetAttached() {

    }

    private void attachCallback() {
        renderer.attach(callback);
    }



    private void hideRenderer() {
        renderer.detach();
    }

    @Override
    public void onAttached() {
        Logger3.logInfo(TAG,"hdl_stateAttached");
        state = 1;
        resetAttached();
    }

    @Override
    public void onDetached() {
        Logger3.logInfo(TAG,"hdl_stateDetached");
        state = 0;
        resetDetached();
    }

    @Override
    public void onFocused() {
        Logger3.logInfo(TAG,"hdl_stateFocused");
        state = 3;
    }

    @Override
    public void onHidden() {
        Logger3.logInfo(TAG,"hdl_statsHidden");
        state = 1;
        hideRenderer();
    }

    @Override
    public void onDefocused() {
        Logger3.logInfo(TAG,"hdl_stateDefocused");
        state = 2;
    }

    @Override
    public void onVisible(Callback listener) {
        Logger3.logInfo(TAG,"hdl_stateVisible");
        this.callback = new CallbackAdapter(listener);
        state = 2;
        attachCallback();
    }

    @Override
    public void init(DisplayConfig displaySpec, GraphicsFactory2 factory) {
        Logger3.logInfo(TAG,"hdl_dspSpec 1");
        this.displaySpec = displaySpec;
        this.factory = factory;
        renderer.measure(displaySpec, factory);
    }

    @Override
    public void onDraw(Canvas3 canvas3) {
        renderer.draw(canvas3);
    }

    @Override
    public boolean onTouch(SimpleTouchEvent event) {
        return renderer.onTouch(event);
    }

    /**
     * Forwards the component's host requests to the scene's Callback, mapping click to onClick.
     */
    class CallbackAdapter extends Component.Host {
        private Callback listener;
        public CallbackAdapter(Callback call) { listener = call; }
        @Override public void invalidate() { listener.invalidate(); }
        @Override public void invalidateRect(IntRect rect) { listener.invalidateRect(rect); }
        @Override public void click() { listener.onClick(); }
    }
}
