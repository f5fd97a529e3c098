/*
 * Keeps user settings in storage preferences and publishes them as an observable ConfigData
 * snapshot. The constructor reads every key once, filling defaults and deriving styles. Each
 * setter writes one preference, copies the current snapshot, changes one field and publishes the
 * copy with a flag naming that field. The flag equals the number in the key "cfgMgr_<flag>", one
 * bit per setting. commit() flushes the preferences separately, so callers can run several setters
 * before one commit.
 */
package app.radio;

public class ConfigManager2 implements ConfigApi {
    private static final String TAG = ConfigManager2.class.getSimpleName();
    private Storage storage;
    /**
     * Snapshots are replaced rather than changed, so a ConfigReader a caller already holds keeps
     * its old values.
     */
    private ObservableValue<ConfigReader> configHolder;

    public ConfigManager2(Storage storage) {
        this.storage = storage;
        ConfigData config = loadConfig();
        configHolder = new ObservableValue<>(config);
    }

    @Override
    public ValueSource2<ConfigReader> getConfig() {
        return configHolder;
    }

    @Override
    public void setUiStyle(String val) {
        storage.getPreferences().putString("cfgMgr_1", val);
        ConfigData cfg = ((ConfigData) configHolder.getValue()).copy();
        cfg.uiStyle = val;
        configHolder.setValue(cfg, 1);
    }

    @Override
    public void setCountry(String val) {
        storage.getPreferences().putString("cfgMgr_2", val);
        ConfigData cfg = ((ConfigData) configHolder.getValue()).copy();
        cfg.country = val;
        configHolder.setValue(cfg, 2);
    }

    @Override
    public void setRecordBitrateKbps(int val) {
        storage.getPreferences().putInt("cfgMgr_4", val);
        ConfigData cfg = ((ConfigData) configHolder.getValue()).copy();
        cfg.recordBitrateKbps = val;
        configHolder.setValue(cfg, 4);
    }

    @Override
    public void setSaveFolder(String val) {
        storage.getPreferences().putString("cfgMgr_16", val);
        ConfigData cfg = ((ConfigData) configHolder.getValue()).copy();
        cfg.saveFolder = val;
        configHolder.setValue(cfg, 16);
    }

    @Override
    public void setRecordFormat(int val) {
        storage.getPreferences().putInt("cfgMgr_32", val);
        ConfigData cfg = ((ConfigData) configHolder.getValue()).copy();
        cfg.recordFormat = val;
        configHolder.setValue(cfg, 32);
    }

    /**
     * The array is stored as a comma list, so {1,2,0,1} becomes "1,2,0,1" and an empty array
     * becomes "". The snapshot keeps the caller's array itself.
     */
    @Override
    public void setFocusActions(int[] val) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < val.length; i++) {
            buf.append("" + val[i]);
            if (i != val.length - 1) {
                buf.append(",");
            }
        }
        storage.getPreferences().putString("cfgMgr_64", buf.toString());
        ConfigData cfg = ((ConfigData) configHolder.getValue()).copy();
        cfg.focusActions = val;
        configHolder.setValue(cfg, 64);
    }

    @Override
    public void setListTypeIndex(int val) {
        storage.getPreferences().putInt("cfgMgr_128", val);
        ConfigData cfg = ((ConfigData) configHolder.getValue()).copy();
        cfg.listTypeIndex = val;
        configHolder.setValue(cfg, 128);
    }

    @Override
    public void setPinnedId(String val) {
        storage.getPreferences().putString("cfgMgr_256", val);
        ConfigData cfg = ((ConfigData) configHolder.getValue()).copy();
        cfg.pinnedId = val;
        configHolder.setValue(cfg, 256);
    }

    @Override
    public void setBtStyle(String val) {
        storage.getPreferences().putString("cfgMgr_512", val);
        ConfigData cfg = ((ConfigData) configHolder.getValue()).copy();
        cfg.btStyle = val;
        configHolder.setValue(cfg, 512);
    }

    @Override
    public void setClrScheme(String val) {
        storage.getPreferences().putString("cfgMgr_1024", val);
        ConfigData cfg = ((ConfigData) configHolder.getValue()).copy();
        cfg.clrScheme = val;
        configHolder.setValue(cfg, 1024);
    }

    @Override
    public void commit() {
        storage.getPreferences().commit();
    }

    private ConfigData loadConfig() {
        ConfigData config = new ConfigData();
        // Defaults when a key is absent: null strings, a bitrate of 128, record format 51, list
        // type index -1 and sort mode 0. No setter in this class writes cfgMgr_8.
        config.uiStyle = storage.getPreferences().getString("cfgMgr_1", null);
        config.country = storage.getPreferences().getString("cfgMgr_2", null);
        config.recordBitrateKbps = storage.getPreferences().getInt("cfgMgr_4", 128);
        config.sortMode = storage.getPreferences().getInt("cfgMgr_8", 0);
        config.saveFolder = storage.getPreferences().getString("cfgMgr_16", null);
        config.recordFormat = storage.getPreferences().getInt("cfgMgr_32", 51);
        config.listTypeIndex = storage.getPreferences().getInt("cfgMgr_128", -1);
        config.pinnedId = storage.getPreferences().getString("cfgMgr_256", null);
        config.clrScheme = storage.getPreferences().getString("cfgMgr_1024", null);
        // A missing colour scheme follows the UI style: "UiStyle_Day" gives the day scheme,
        // anything else including null gives night.
        if (config.clrScheme == null) {
            if (config.uiStyle == null) {
                config.clrScheme = "clrScheme_night";
            } else if (config.uiStyle.equals("UiStyle_Day")) {
                config.clrScheme = "clrScheme_day";
            } else {
                config.clrScheme = "clrScheme_night";
            }
        }
        config.btStyle = storage.getPreferences().getString("cfgMgr_512", null);
        // A missing button style follows the UI style: "UiStyle_Text_Only" gives text only,
        // anything else gives icon with text.
        if (config.btStyle == null) {
            if (config.uiStyle == null) {
                config.btStyle = "btStyle_icon_text";
            } else if (config.uiStyle.equals("UiStyle_Text_Only")) {
                config.btStyle = "btStyle_text";
            } else {
                config.btStyle = "btStyle_icon_text";
            }
        }

        String val = storage.getPreferences().getString("cfgMgr_64", null);

        // Any unparsable element drops the whole stored list. A stored "" splits to {""}, which
        // fails parseInt and falls back to the default below.
        if (val != null) {
            try {
                String[] sorder = null;
                sorder = val.split(",");
                int[] iorder = new int[sorder.length];

                for (int i = 0; i < sorder.length; i++) {
                    iorder[i] = Integer.parseInt(sorder[i]);
                }
                config.focusActions = iorder;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (config.focusActions == null) {
            // The shared constant array is assigned, not copied.
            config.focusActions = ConfigReader.DEFAULT_FOCUS_ACTIONS;
        }

        return config;
    }
}
