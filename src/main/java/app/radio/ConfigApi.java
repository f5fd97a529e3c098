/*
 * Read and write contract for user settings: an observable ConfigReader snapshot, one setter per
 * setting, and commit to persist pending writes.
 */
package app.radio;

public interface ConfigApi {
    ValueSource2<ConfigReader> getConfig();

    void setUiStyle(String val);

    void setCountry(String val);

    void setRecordBitrateKbps(int val);

    void setSaveFolder(String val);

    void setRecordFormat(int val);

    void setFocusActions(int[] val);

    void setListTypeIndex(int val);

    void setPinnedId(String val);

    void setBtStyle(String val);

    void setClrScheme(String val);

    void commit();
}
