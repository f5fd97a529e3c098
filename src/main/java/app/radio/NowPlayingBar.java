/*
 * Draws a rounded status panel with three centered text rows showing the host's track label, title
 * and subtitle. setHost must come before measuring, because measuring refreshes the text from the
 * host. onMeasure sizes every row from the title font, stacks the rows and applies the stored
 * color scheme; before the rows exist, setColorScheme can only store the scheme.
 */
package app.radio;

public class NowPlayingBar extends BasePanel
{

    private static final ScalableFloat TITLE_STYLE =
            new ScalableFloat(17, 2);

    /**
     * Unscaled padding; onMeasure scales it into titlePadding for the current display.
     */
    private IntRect padding = new IntRect(5, 10, 5, 10, 1);
    private PlayerPanel.PlayerHost host;
    private ScalableInt fixedSize = new ScalableInt(250);

    private LabelElement titleView;
    private LabelElement subtitleView;
    private LabelElement dateView;

    private int width;
    private IntRect titlePadding = new IntRect();
    /**
     * Replaced with the scheme's status color once colors are applied; onDraw uses it as the panel
     * fill.
     */
    private int textColor = 0xFFFF0000;
    private ColorScheme colorScheme = new ColorScheme();

    public NowPlayingBar()
    {
    }

    public void setColorScheme(ColorScheme c)
    {
        colorScheme = c;
        applyColors();
    }

    private void applyColors()
    {
        // Rows are created lazily, so a scheme set earlier is kept and applied at the end of
        // onMeasure.
        if (titleView == null) {
            return;
        }
        ColorScheme c = colorScheme;

        textColor = c.getStatusColor();

        titleView.setTextColor(c.getBarColor());
        subtitleView.setTextColor(c.getBarAccent());
        dateView.setTextColor(c.getBarAccent());
    }

    // host must set a fixed width based on how much space it has..
    public void setFixedSize(ScalableInt sz)
    {
        fixedSize.copyFrom(sz);
    }

    public int getWidth()
    {
        return width;
    }

    public void setHost(PlayerPanel.PlayerHost host)
    {
        this.host = host;

        ensureViews();
    }

    public void refreshText()
    {
        // Throws if called before setHost. The three rows take label, title and subtitle in that
        // order.
        PlayerPanel.TrackInfo trackInfo = host.getTrackInfo();

        titleView.setText(trackInfo.label);
        subtitleView.setText(trackInfo.title);
        dateView.setText(trackInfo.subtitle);

        container.invalidate();
    }



    @Override
    protected IntPoint onMeasure(DisplayConfig s, GraphicsFactory2 gx)
    {
        int y;

        ensureViews();
        titlePadding.copyFromScaled(padding, s);

        // Here fixedSize is still the ScalableInt field; the local IntPoint of the same name
        // declared below hides it for the rest of the method.
        width = fixedSize.resolve(s);

        // size for padding.
        titleView.setText("123ABC" + "\u5927");
        // A fixed sample string is measured so the row height does not depend on the current text.
        // Each row is 1.5 times its minimum height, so 20 px gives 30.
        titleView.attach(s, gx);
        y = (int) ((titleView.getMinSize().y) * 1.5f);

        IntPoint fixedSize = new IntPoint(width, y);

        titleView.setFixedSize(fixedSize);
        subtitleView.setText("22222");
        subtitleView.setFixedSize(fixedSize);
        subtitleView.attach(s, gx);
        dateView.setText("33333");
        dateView.setFixedSize(fixedSize);
        dateView.attach(s, gx);

        // Rows stack downward at the left padding, so the height is top padding plus three rows
        // plus bottom padding.
        y = titlePadding.top;
        super.placeChild(titleView, titlePadding.left, y);
        y += fixedSize.y;
        super.placeChild(subtitleView, titlePadding.left, y);
        y += fixedSize.y;
        super.placeChild(dateView, titlePadding.left, y);
        y += fixedSize.y;

        refreshText();
        applyColors();

        return new IntPoint(width + titlePadding.left + titlePadding.right,
                            y + titlePadding.bottom);
    }

    private void ensureViews()
    {
        if (titleView != null) {
            return;
        }
        titleView = new LabelElement();
        titleView.setFont(TITLE_STYLE);
        titleView.setAlignment(Types.Alignment.CENTER, Types.Alignment.CENTER);
        subtitleView = new LabelElement();
        subtitleView.setFont(TITLE_STYLE);
        subtitleView.setAlignment(Types.Alignment.CENTER, Types.Alignment.CENTER);
        dateView = new LabelElement();
        dateView.setFont(TITLE_STYLE);
        dateView.setAlignment(Types.Alignment.CENTER, Types.Alignment.CENTER);
    }

    @Override
    protected void onDraw(Canvas3 c)
    {
        // style.
        c.setColor(textColor);
        c.setStyle(Canvas3.PaintStyle.FILL);
        // rounded corners.
        float r = (8 * config.density);
        // Corner radius is 8 density units, for example 16 px at density 2, and the shape covers
        // the whole page size.
        c.drawRoundRect(0, 0, super.getPageSize().x, super.getPageSize().y, r, r);
    }
}
