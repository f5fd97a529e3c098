/*
 * Factory for the app's panels and button styles, and a lazy cache of color schemes keyed by id.
 * All item panels it creates share one ImageCache instance. Each scheme is built on first request
 * and then returned as the same object.
 */
package app.radio;

import java.util.Hashtable;

public class ThemeManager
{
    private static final String  LOG_TAG = ThemeManager.class.getSimpleName();

    private Hashtable<String, ColorScheme>       schemes = new Hashtable<>();
    private ImageCache repository = new ImageCache();

    public ThemeManager()
    {
    }

    public PlayerPanel createPlayerPanel()
    {
        return new PlayerPanel();
    }

    public FavoritesPanel createFavoritesPanel()
    {
        return new FavoritesPanel(repository);
    }

    public ChannelsPanel createChannelsPanel()
    {
        return new ChannelsPanel(repository);
    }

    public RecordButton createRecordingsPanel()
    {
        return new RecordButton(repository);
    }

    public ButtonStyle createButtonStyle(String styleId)
    {
        ButtonStyle style;

        // Matches exact ids only: any other id falls back to ListLayout, and a null id throws.
        if (styleId.equals("btStyle_text")) {
            style = new ItemLayout2();
        } else if (styleId.equals("btStyle_icon")) {
            style = new GridLayout();
        } else {
            // default style.
            style = new ListLayout();
        }

        return style;
    }

    public ColorScheme getColorScheme(String id)
    {
        ColorScheme scheme = schemes.get(id);

        // Hashtable rejects null keys, so a null id throws. Any id other than the day id gets the
        // night colors and is cached under its own id, giving one instance per distinct id.
        if (scheme == null) {
            // new scheme. default or day/night.
            if (id.equals("clrScheme_day")) {
                // day mode.
                scheme = new ColorScheme(
                        "clrScheme_day",
                        0xFFF6F6F6,
                        0xFF101010,
                        0xFFA84444,
                        0xFF119811,
                        0xFF443344);
                schemes.put(id, scheme);

            } else {
                // default is night.
                scheme = new ColorScheme(
                        "clrScheme_day",
                        0xFF181818,
                        0xFFE0E0E0,
                        0xFFC86464,
                        0xFF64C864,
                        0xFF332233);
                schemes.put(id, scheme);
            }
        }

        return scheme;
    }
}
