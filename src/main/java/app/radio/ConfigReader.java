package app.radio;

public interface ConfigReader {
    /**
     * Used when no group order is stored or the stored one fails to parse.
     */
    int[] DEFAULT_GROUP_ORDER = {1, 2, 0, 1};
    String getUiStyle();

    String getLayoutName();

    int getDisplayFlags();

    int getFontSize();

    String getLastChannel();

    int[] getGroupOrder();

    int getSelectedIndex();

    String getPinnedId();

    String getBtStyle();

    String getClrScheme();
}
