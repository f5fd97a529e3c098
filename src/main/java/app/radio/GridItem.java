/*
 * Defines the cell contract the grid view drives: an item holds a ChannelEntry and an index, takes
 * press states and taps, and reports back through a Callbacks object.
 */
package app.radio;

public interface GridItem extends PageController {

    void setIndex(int i);

    // position
    void handleTap(int index, int localX, int localY, int gridX, int gridY);

    ChannelEntry getData();

    void setData(ChannelEntry item);

    void setListener(GridItem.Callbacks listener);

    // rendering state
    void setState(PressState state);

    boolean isIconAvailable();

    // default callbacks
    public static class Callbacks {

        /**
         * Callbacks defaults: no icons or image factory, "NA" for both strings, a ServiceState
         * built from null, and no-op events; ItemGridView overrides them.
         */
        public ServiceState createDrawContext() {
            return new ServiceState(null);
        }

        public GraphicsFactory2 getImageCache() {
            return null;
        }

        public String getSourceKey() {
            return "NA";
        }

        public String getSubtitle() {
            return "NA";
        }

        public Image getIcon(String id, int w, int h) {
            return null;
        }

        public Image getIconFallback(String id, int w, int h) {
            return null;
        }

        public void onSelect(ChannelEntry data) { }
        public void onDeselect(ChannelEntry data) { }
        public void onMenuPressed(ChannelEntry data, int index, int gridX, int gridY) { }

        public void markRedraw() { }

    }

    /**
     * ItemGridView sets NORMAL for plain cells, SHIFT_OTHER for highlighted, SHIFT_DST for
     * selected and SHIFT_SRC for green ones before each draw.
     */
    enum PressState {
        NORMAL, SHIFT_SRC, SHIFT_DST, SHIFT_OTHER
    }
}
