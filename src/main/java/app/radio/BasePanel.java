package app.radio;

import java.util.ArrayList;

/**
 * Page element made of child page elements. A subclass measures and places its children in
 * onMeasure and draws its own background in onDraw; the children are drawn on top of it, each
 * shifted to its place and clipped to its size. A touch goes to the child it lands on.
 */
public abstract class BasePanel implements PageController {

    protected DisplayConfig config;
    /**
     * Starts as a no-op callback so children can report before setListener is called. detach swaps
     * in a fresh one, so later child events go nowhere.
     */
    protected PageController.Callback container = new PageController.Callback();

    private IntPoint size = new IntPoint(0, 0);
    private ArrayList<Child> children = new ArrayList<Child>();
    private Child touched;
    private TouchEvent2 childEvent = new TouchEvent2();

    /**
     * Measures and places the children; returns the size of the whole panel.
     */
    protected abstract IntPoint onMeasure(DisplayConfig config, GraphicsFactory2 factory);

    protected void onDraw(Canvas3 canvas) {
    }

    @Override
    public void attach(DisplayConfig config, GraphicsFactory2 factory) {
        this.config = config;
        // Copies into the same object, so a reference taken from getPageSize stays current.
        size.copyFrom(onMeasure(config, factory));
    }

    @Override
    public IntPoint getPageSize() {
        return size;
    }

    @Override
    public void setListener(Callback l) {
        container = l;
    }

    @Override
    public void detach() {
        container = new PageController.Callback();
    }

    /**
     * Places an attached child with its top left corner at x, y. Placing it again moves it.
     */
    protected void placeChild(PageController child, int x, int y) {
        // The first placement registers the child and routes its callbacks through the panel.
        // Later placements only move its bounds. The child must already know its page size,
        // because the bounds are built from it.
        Child c = find(child);
        if (c == null) {
            c = new Child(child);
            children.add(c);
            child.setListener(c);
        }
        IntPoint s = child.getPageSize();
        c.bounds.setBounds(x, y, x + s.x, y + s.y);
    }

    /**
     * Places an attached child inside the rect left, top, right, bottom, aligned in each direction.
     */
    protected void layoutChild(PageController child, int left, int top, int right, int bottom,
            Types.Alignment h, Types.Alignment v) {
        IntPoint s = child.getPageSize();
        placeChild(child, align(left, right, s.x, h), align(top, bottom, s.y, v));
    }

    /**
     * Gives the start offset along one direction. For example, begin 0, end 100 and length 30
     * gives 35 for CENTER and 70 for END. A child longer than the span starts before begin.
     */
    private static int align(int begin, int end, int length, Types.Alignment a) {
        if (a == Types.Alignment.END)
            return end - length;
        if (a == Types.Alignment.CENTER)
            return begin + (end - begin - length) / 2;
        return begin;
    }

    private Child find(PageController child) {
        for (Child c : children)
            if (c.element == child)
                return c;
        return null;
    }

    @Override
    public void draw(Canvas3 canvas) {
        onDraw(canvas);
        // Children are drawn in placement order, so a child placed later covers earlier ones.
        for (Child c : children) {
            canvas.save();
            canvas.translate(c.bounds.left, c.bounds.top);
            canvas.clipRect(0, 0, c.bounds.width(), c.bounds.height());
            c.element.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public TouchEvent2.TouchResult dispatchTouch(TouchEvent2 event) {
        // The target child is picked only on TOUCH. Every later event of the gesture goes to that
        // child, even outside its bounds.
        if (event.action == TouchEvent2.TouchAction.TOUCH) {
            touched = null;
            // Searches from last to first, so the topmost drawn child wins where children overlap.
            for (int i = children.size() - 1; i >= 0; --i) {
                if (children.get(i).bounds.contains(event.x, event.y)) {
                    touched = children.get(i);
                    break;
                }
            }
        }
        if (touched == null)
            return TouchEvent2.TouchResult.DISCARD;
        return touched.element.dispatchTouch(toChild(event));
    }

    @Override
    public void handleGesture(TouchEvent2 event) {
        if (touched != null)
            touched.element.handleGesture(toChild(event));
    }

    /**
     * Reuses one event object for every call, so a child must not keep the event it receives.
     */
    private TouchEvent2 toChild(TouchEvent2 event) {
        childEvent.copyFrom(event);
        childEvent.x -= touched.bounds.left;
        childEvent.y -= touched.bounds.top;
        childEvent.prevX -= touched.bounds.left;
        childEvent.prevY -= touched.bounds.top;
        return childEvent;
    }

    /**
     * A placed child and its bounds in panel coordinates; forwards the child's callbacks to the
     * panel's container.
     */
    private class Child extends PageController.Callback {
        final PageController element;
        final IntRect bounds = new IntRect();

        Child(PageController element) {
            this.element = element;
        }

        @Override
        public void onChanged() {
            container.onChanged();
        }

        @Override
        public void onPageChanged(int page) {
            container.onPageChanged(page);
        }

        @Override
        public void onBoundsChanged(IntRect r) {
            // Converts the child's rect to panel coordinates by adding the child's offset.
            container.onBoundsChanged(new IntRect(r.left + bounds.left, r.top + bounds.top,
                    r.right + bounds.left, r.bottom + bounds.top));
        }

        @Override
        public void onFling() {
            container.onFling();
        }
    }
}
