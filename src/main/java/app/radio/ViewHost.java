/*
 * Adapts a PageController element to the Widget2 lifecycle by tracking a numeric state and
 * replaying it onto whichever element is current. The states are 0 detached, 1 attached, 2 visible
 * with a callback bound, and 3 focused. setElement detaches the old element, then applies the
 * recorded state to the new one. layout passes the display and renderer down, and drawing and
 * touch calls go straight to the element. Element callbacks reach the widget's Callback through
 * StateForwarder.
 */
package app.radio;

public class ViewHost implements Widget2
{
    private static final String TAG = ViewHost.class.getSimpleName();
    private DisplayConfig display;
    private GraphicsFactory2 renderer;

    private PageController element = new EmptyElement();
    private StateForwarder listener = null;
    /**
     * Only setCallback reaches state 2 or higher, and it sets the listener first, so bindCallback
     * never receives a null listener.
     */
    private int state = 0;

    public void setElement(PageController element)
    {
        // Always true on the first call, because the field starts with an EmptyElement.
        if(this.element != null)
            revertState(0);
        this.element = element;
        // The new element does not get the display and renderer here; it receives them on the next
        // layout call.
        applyState(this.state);
    }


    /**
     * Applies each lifecycle step up to the given state, in order.
     */
    private void applyState(int state)
    {
        if(state >= 1)
            onAttachedHook();
        if(state >= 2)
            bindCallback();
    }

    /**
     * Undoes steps in reverse order from the given state down; state 0 removes both the callback
     * and the attachment.
     */
    private void revertState(int state)
    {
        if(state <= 1)
            resetCallback();
        if(state <= 0)
            onDetachedHook();
    }

    private void bindCallback()
    {
        element.setListener(listener);
    }

    private void resetCallback()
    {
        element.detach();
    }

    @Override
    public void onAttach()
    {
        Logger3.logInfo(TAG, "hdl_stateAttached");
        state = 1;
        onAttachedHook();
    }

    @Override
    public void onDetached()
    {
        Logger3.logInfo(TAG, "hdl_stateDetached");
        state = 0;
        onDetachedHook();
    }

    @Override
    public void setCallback(Callback l)
    {
        Logger3.logInfo(TAG, "hdl_stateVisible");
        // Wraps the widget callback so element notifications are translated into widget actions.
        listener = new StateForwarder(l);
        state = 2;
        bindCallback();
    }

    @Override
    public void hide()
    {
        Logger3.logInfo(TAG, "hdl_statsHidden");
        // Going back to state 1 detaches the element's listener but keeps the element itself.
        state = 1;
        resetCallback();
    }

    @Override
    public void onFocused()
    {
        Logger3.logInfo(TAG, "hdl_stateFocused");
        // Focus changes only update the state number; nothing is passed to the element.
        state = 3;
    }

    @Override
    public void onDefocused()
    {
        Logger3.logInfo(TAG, "hdl_stateDefocused");
        state = 2;
    }

    @Override
    public void layout(DisplayConfig display, GraphicsFactory2 renderer)
    {
        Logger3.logInfo(TAG, "hdl_dspSpec 1");
        this.display = display;
        this.renderer = renderer;
        element.attach(display, renderer);
    }

    @Override
    public void paint(Canvas3 canvas)
    {
        element.draw(canvas);
    }

    @Override
    public TouchEvent2.TouchResult dispatch(TouchEvent2 event)
    {
        return element.dispatchTouch(event);
    }

    @Override
    public void handleEvent(TouchEvent2 event)
    {
        element.handleGesture(event);
    }

    /**
     * Maps each PageController notification onto its Widget2 counterpart: change to action, page
     * index to index, bounds to resize, and fling to dismiss.
     */
    class StateForwarder extends PageController.Callback
    {
        private Widget2.Callback listener;

        public StateForwarder(Widget2.Callback callback)
        {
            listener = callback;
        }

        @Override
        public void onChanged()
        {
            listener.onAction();
        }

        @Override
        public void onPageChanged(int index)
        {
            listener.onIndex(index);
        }

        @Override
        public void onBoundsChanged(IntRect bounds)
        {
            listener.onResize(bounds);
        }

        @Override
        public void onFling()
        {
            listener.onDismiss();
        }
    }

    private void onAttachedHook()
    {

    }

    private void onDetachedHook()
    {

    }
}
