/*
 * Places child components at fixed rectangles and passes drawing, touches and redraw requests
 * between its host and those children. Each child is wrapped in a Child record that stores its
 * position and also acts as the child's Host. Child translates the child's invalidations into
 * container coordinates before passing them to the container's own host. Drawing clips and
 * translates the canvas for each child. Touch handling picks a child on DOWN and keeps sending
 * MOVE and UP to it, with event coordinates shifted into that child's space. Subclasses supply
 * their size through computeSize and may paint behind the children in drawContent.
 */
package app.radio;

import app.radio.SimpleTouchEvent.SimpleTouchAction;

import java.util.ArrayList;

/**
 * Base class of a UI container component
 *
 */
public abstract class Container implements Component {
    private static final String TAG = Container.class.getSimpleName();
    public boolean showGrid = false;
    public int backgroundColor = 0xFF000000;
    public int gridColor = 0xFFFF0000;
    public int frameColor = 0xFF00FF00;
    protected DisplayConfig viewport;
    protected GraphicsFactory2 metrics;
    protected Host host = new Host();
    private boolean attached = false;
    /**
     * Holds Integer.MAX_VALUE until the first measure replaces it with the subclass result.
     */
    private IntPoint contentSize = new IntPoint(Integer.MAX_VALUE, Integer.MAX_VALUE);
    private ArrayList<Child> children = new ArrayList<Child>();
    /**
     * The child that accepted the last DOWN; MOVE and UP go to it even when they leave its
     * rectangle.
     */
    private Child pressedChild = null;
    private IntRect bounds = new IntRect();

    /**
     * Add child component to container
     * @param child child component
     * @param x position within container
     * @param y position within container
     * @param width width of child
     * @param height height of child
     */
    public void addChild(Component child, int x, int y, int width, int height) {
        // check if child already registered or if new child
        for (int i=0; i<children.size(); i++) {
            // Matching is by identity, so adding the same component again only moves or resizes it
            // instead of creating a second entry.
            if (children.get(i).view == child) {
                children.get(i).setBounds(x, y, width, height);
                return;
            }
        }

        Child registeredChild = new Child(child, x, y, width, height);
        children.add(registeredChild);
        // A child added after attach is attached at once; children added earlier are attached by
        // attach().
        if (attached) {
            child.attach(registeredChild);
        }
    }

    public IntRect getBounds() {
        return bounds;
    }

    @Override
    public IntPoint measure(DisplayConfig display, GraphicsFactory2 textMetrics) {
        viewport = display;
        metrics = textMetrics;
        contentSize = computeSize(viewport, metrics);
        // Only right and bottom change, so bounds keeps its current left/top and takes the
        // computed size.
        bounds.right = bounds.left + contentSize.x;
        bounds.bottom = bounds.top + contentSize.y;
        return contentSize;
    }

    @Override
    public void attach(Host root) {
        this.host = root;
        attached = true;
        // Children are attached here, and detached in detach(), in reverse order of addition.
        for (int i=children.size()-1; i>=0; i--) {
            Child child = children.get(i);
            child.view.attach(child);
        }
    }

    @Override
    public void draw(Canvas3 c) {
        // The clip rectangle is used below to skip children that do not touch it.
        IntRect clip = c.getClipBounds(null);
        drawContent(c);
        if (showGrid) {
            drawGrid(c, viewport);
        }
        // Children are painted in insertion order, so later ones cover earlier ones where they
        // overlap.
        for (int i=0; i<children.size(); i++) {
            Child child = children.get(i);
            if (child.overlaps(clip)) {
                // save/restore keeps each child's clip and translation from leaking into the next
                // child or back into the container.
                c.save();
                // clip to child bounds
                c.clipRect(child.x, child.y, child.right, child.bottom);
                // offset child drawing
                c.translate(child.x, child.y);
                child.view.draw(c); // draw child
                c.restore(); // restore canvas
            }
        }
    }

    protected void drawContent(Canvas3 c) {
    }

    @Override
    public boolean onTouch(SimpleTouchEvent ev) {
        int x;
        int y;
        boolean consumed;

        if (ev.action == SimpleTouchAction.DOWN) {
            x = (int) ev.x;
            y = (int) ev.y;
            // find touched child
            pressedChild = findChildAt(x, y);
            if (pressedChild != null) {
                // Event coordinates are shifted in place for the child and shifted back
                // afterwards, so the caller sees the event unchanged.
                toChildCoords(ev, pressedChild);
                consumed = pressedChild.view.onTouch(ev);
                toParentCoords(ev, pressedChild);
                // A child that declines the DOWN is dropped, so the following MOVE and UP events
                // reach no child.
                if (!consumed) {
                    pressedChild = null;
                }
                return consumed;
            }
        } else if (ev.action == SimpleTouchAction.UP) {
            // pressedChild is not cleared on UP; the next DOWN replaces it.
            if (pressedChild != null) {
                toChildCoords(ev, pressedChild);
                consumed = pressedChild.view.onTouch(ev);
                toParentCoords(ev, pressedChild);
                return consumed;
            }
        } else if (ev.action == SimpleTouchAction.MOVE) {
            if (pressedChild != null) {
                toChildCoords(ev, pressedChild);
                consumed = pressedChild.view.onTouch(ev);
                toParentCoords(ev, pressedChild);
                return consumed;
            }
        }

        // Also reached for a DOWN outside every child.
        return false;
    }

    @Override
    public void detach() {
        attached = false;
        for (int i=children.size()-1; i>=0; i--) {
            children.get(i).view.detach();
        }
    }

    protected abstract IntPoint computeSize(DisplayConfig display, GraphicsFactory2 textMetrics);

    private void drawGrid(Canvas3 c, DisplayConfig display) {
        // Fills the whole display area with the background color before the grid lines are drawn.
        c.setColor(backgroundColor);
        c.setStyle(Canvas3.PaintStyle.FILL);
        c.drawRect(0.0f, 0.0f, display.width, display.height);

        c.setColor(gridColor);
        // Grid spacing is 50 scaled units, e.g. scaledDensity 2 gives step 100 and lines at 100,
        // 200 and 300 inside bounds 350 wide.
        int step = (int) (display.scaledDensity * 50.0f);
        for (int x = bounds.left + step; x < bounds.right;  x += step) {
            c.drawLine(x, 0.0f, x, bounds.bottom);
        }
        for (int y = bounds.top + step; y < bounds.bottom;  y += step) {
            c.drawLine(0.0f, y, bounds.right, y);
        }

        // Show component frame
        c.setColor(frameColor);
        c.setStyle(Canvas3.PaintStyle.LINE);
        c.fillRect(bounds);
    }

    /**
     * Edges are inclusive and the first child in insertion order wins. Where children overlap, the
     * touch goes to the earliest added child, while the latest added one is drawn on top.
     */
    private Child findChildAt(int x, int y) {
        Child match;
        for (int i=0; i<children.size(); i++) {
            match = children.get(i);
            if ((match.x <= x) && (x <= match.x + match.width) && (match.y <= y) &&
                    (y <= match.y + match.height)) {
                return match;
            }
        }
        return null;
    }

    private void toChildCoords(SimpleTouchEvent ev, Child child) {
        ev.x -= child.x;
        ev.y -= child.y;
    }

    private void toParentCoords(SimpleTouchEvent ev, Child child) {
        ev.x += child.x;
        ev.y += child.y;
    }

    /**
     * Service for a Container child component to request redraw operation
     */
    public class Child extends Host {
        /**
         * Each Child is given to its component as that component's Host, so the component's
         * invalidate, invalidateRect and click calls land here.
         */
        public Component view;
        public int x;
        public int y;
        public int width;
        public int height;
        /**
         * setBounds caches right and bottom so that overlaps and invalidate need no addition.
         */
        public int right;
        public int bottom;
        /**
         * One rectangle is reused for every invalidation, so the host receives the same object on
         * each call.
         */
        private IntRect dirtyRect = new IntRect();

        public Child(Component view, int x, int y, int width, int height) {
            this.view = view;
            setBounds(x, y, width, height);
        }

        public void setBounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.right = x + width;
            this.bottom = y + height;
        }

        public boolean overlaps(IntRect rect) {
            // The comparison is inclusive, so a child whose edge only touches the clip rectangle
            // still counts as overlapping.
            return (right >= rect.left) && (x <= rect.right) && (bottom >= rect.top) && (y <= rect.bottom);
        }

        @Override
        public void invalidate() {
            // invalidate full child area
            dirtyRect.setBounds(x, y, right, bottom);
            // Forwards the whole child rectangle in container coordinates to the container's host.
            host.invalidateRect(dirtyRect);
        }

        @Override
        public void invalidateRect(IntRect rect) {
            // invalidate partial child area
            dirtyRect.setBounds(rect.left+x, rect.top+y, rect.right+x, rect.bottom+y);
            // A child-local rectangle is shifted by the child's position, e.g. a child at (10, 20)
            // invalidating (0, 0, 5, 5) marks (10, 20, 15, 25) in the container.
            host.invalidateRect(dirtyRect);
        }

        @Override
        public void click() {
            // Clicks are passed unchanged to the container's host.
            host.click();
        }
    }
}
