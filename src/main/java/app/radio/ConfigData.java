/*
 * Plain settings record; its public fields are set by ConfigManager2 and read through
 * ConfigReader.
 */
package app.radio;

public class ConfigData implements Cloneable, ConfigReader {
    public String uiStyle;
    public String country;

    public int[] focusActions;
    public int recordBitrateKbps;
    /**
     * Loaded from preferences but exposed by no ConfigReader getter, so it can only be read
     * through the field.
     */
    public int sortMode;
    public String saveFolder;
    public String clrScheme;
    public int recordFormat;
    public String pinnedId;
    public int listTypeIndex;
    public String btStyle;

    /**
     * Delegates to copy, which is a shallow Object.clone: the focusActions array is shared by both
     * copies.
     */
    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public String getUiStyle() {
        return uiStyle;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public int getRecordFormat() {
        return recordFormat;
    }

    @Override
    public int getRecordBitrateKbps() {
        return recordBitrateKbps;
    }

    @Override
    public String getSaveFolder() {
        return saveFolder;
    }

    /**
     * super.clone cannot throw here because the class implements Cloneable, so the null path is
     * not reached.
     */
    public ConfigData copy() {
        try {
            return (ConfigData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int[] getFocusActions() {
        return focusActions;
    }

    @Override
    public int getListTypeIndex() {
        return listTypeIndex;
    }

    @Override
    public String getPinnedId() {
        return pinnedId;
    }

    @Override
    public String getBtStyle() {
        return btStyle;
    }

    @Override
    public String getClrScheme() {
        return clrScheme;
    }
}
