/*
 * Read-only view of user settings, with the default focus action order.
 */
package app.radio;

public interface ConfigReader {
    /**
     * Used by ConfigManager2 when no focus actions are stored or the stored list fails to parse.
     */
    int[] DEFAULT_FOCUS_ACTIONS = {1, 2, 0, 1};
    String getUiStyle();

    String getCountry();

    int getRecordFormat();

    int getRecordBitrateKbps();

    String getSaveFolder();

    int[] getFocusActions();

    int getListTypeIndex();

    String getPinnedId();

    String getBtStyle();

    String getClrScheme();
}
