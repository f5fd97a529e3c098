package app.radio;

/**
 * Each setter stores one preference and publishes an updated config snapshot.
 */
public interface ConfigApi {
    ValueSource2<ConfigReader> getConfig();

    void setUiStyle(String val);

    void setLayoutName(String val);

    void setFontSize(int val);

    void setLastChannel(String val);

    void setDisplayFlags(int val);

    void setGroupOrder(int[] val);

    void setSelectedIndex(int val);

    void setPinnedId(String val);

    void setBtStyle(String val);

    void setClrScheme(String val);

    void commit();
}
