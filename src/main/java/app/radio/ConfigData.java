package app.radio;

/**
 * A plain value holder. clone() is shallow, so copies share the groupOrder array.
 */
public class ConfigData implements Cloneable, ConfigReader {
    public String uiStyle;
    public String layoutName;

    public int[] groupOrder;
    public int fontSize;
    public int sortMode;
    public String lastChannel;
    public String clrScheme;
    public int displayFlags;
    public String pinnedId;
    public int selectedIndex;
    public String btStyle;

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public String getUiStyle() {
        return uiStyle;
    }

    @Override
    public String getLayoutName() {
        return layoutName;
    }

    @Override
    public int getDisplayFlags() {
        return displayFlags;
    }

    @Override
    public int getFontSize() {
        return fontSize;
    }

    @Override
    public String getLastChannel() {
        return lastChannel;
    }

    /**
     * Returns null only if cloning is refused, which cannot happen because this class is
     * Cloneable.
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
    public int[] getGroupOrder() {
        return groupOrder;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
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
