/*
 * Draws one channel cell that includes an image and turns taps into listener calls, reading
 * geometry, text sizes and colors from an ItemStyle. setData stores the entry; when the entry has
 * no subtitle, it splits the title words that overflow the subtitle width off into the subtitle
 * field. draw picks a state index from the marked and active checks plus the player and connection
 * state. It then paints background, id or program title, title or program subtitle, icon, index
 * number, grip, optional badge and border. The active source key comes from the listener rather
 * than from the draw context's status.
 */
package app.radio;

import app.radio.Canvas3.PaintStyle;
import app.radio.Canvas3.StrokeCap;
import app.radio.TvTypes.ConnectionState;
import app.radio.TvTypes.PlayerState;

public class StyleItemView extends EmptyElement implements GridItem {
	private static final String TAG = StyleItemView.class.getSimpleName();
	
	private ChannelEntry item = new ChannelEntry();
	private int count = 0;
	private Callbacks controller = new Callbacks();
	private PressState mode = PressState.NORMAL;

	private ItemStyle style;

	private IntRect bounds3 = new IntRect();
	private FloatRect measure = new FloatRect();
	private TextLayout countLabel;
	private boolean highlighted = false;

	private String title = "";
	private String subtitle = "";

	public StyleItemView(ItemStyle style) {
		this.style = style;
	}

	@Override
	public void setState(PressState mode) {
		this.mode = mode;
	}
	
	@Override
	public void setListener(Callbacks listener) {
		this.controller = listener;
	}

	@Override
	public void setIndex(int index) {
		count = index;
	}
	
	@Override
	public void setData(ChannelEntry data) {
		item = data;

		if(data.title != null) {
			title = data.title;
		}
		
		if(data.subtitle == null || data.subtitle.length() == 0) {
			// Example: for "Jazz Late Night" where only "Jazz Late" fits the subtitle width, the
			// subtitle becomes "Night" and the title "Jazz Late ".
			String temp = extractOverflow(title, style.subtitleBounds.width(), style.subtitleTextSize, controller.getImageCache());
			if(temp != null) {
				subtitle = temp;
				title = title.substring(0, title.length() - temp.length());
			}
		}
		else {
			subtitle = data.subtitle;
		}
	}
	
	@Override
	public ChannelEntry getData() {
		return item;
	}

	/**
	 * Returns the trimmed text after the longest word prefix (n-1 words down to one) that fits the
	 * width. Returns null if the whole title fits or if no prefix fits.
	 */
	private String extractOverflow(String title, int width, float textSize, GraphicsFactory2 imageCache) {
		imageCache.measureText(title, 0, title.length(), null, textSize, measure);

		if(measure.width() > width) {
			int n = countWords(title);
			for(int i = n - 1; i >= 1; --i) {
				String s = firstWords(title, i);

				imageCache.measureText(s, 0, s.length(), null, textSize, measure);
				Logger3.logDebug(TAG, "    " + s);
				if(measure.width() <= width) {
					return title.substring(s.length()).trim();
				}
			}
		}

		return null;
	}

	/**
	 * Counts runs of non-whitespace, so "  a  b " yields 2.
	 */
	private int countWords(String text) {
		text = text.trim();

		int count = 0;
		boolean wasSpace = true;
		for(int i = 0; i < text.length(); ++i) {
			if(Character.isWhitespace(text.charAt(i))) {
				wasSpace = true;
			}
			else {
				if(wasSpace) {
					++count;
				}
				wasSpace = false;
			}
		}

		return count;
	}

	/**
	 * Returns the first n words with each whitespace character between them turned into a space
	 * and no trailing space. If n reaches the word count, the whole trimmed text comes back.
	 */
	private String firstWords(String text, int n) {
		StringBuffer sb = new StringBuffer();
		text = text.trim();
		boolean wasSpace = true;
		int words = 0;
		for(int i = 0; i < text.length(); ++i) {
			char chr = text.charAt(i);
			if(Character.isWhitespace(chr)) {
				if(!wasSpace) {
					++words;
				}
				wasSpace = true;
				if(words >= n) {
					break;
				}

				sb.append(' ');
			}
			else {
				sb.append(chr);
				wasSpace = false;
			}
		}

		return sb.toString();
	}

	@Override
	public void handleTap(int index, int localX, int localY, int gridX, int gridY) {
		// The badge is tested before the grip, and any other point selects the entry.
		if(style.badgeBounds.contains(localX, localY)) {
			controller.onDeselect(item);
		}
		else if(style.gripBounds.contains(localX, localY)) {
			controller.onMenuPressed(item, index, gridX, gridY);
		}
		else {
			controller.onSelect(item);
		}
	}

	@Override
	public boolean isIconAvailable() {
		// Reports whether the listener returns an image at iconBounds size, keyed by the entry's
		// icon, or by its id when the icon is null.
		Image icon = null;

		if(item.icon != null) {
			icon = controller.getIcon(item.icon, style.iconBounds.width(), style.iconBounds.height());
		}
		else {
			icon = controller.getIcon(item.id, style.iconBounds.width(), style.iconBounds.height());
		}

		return icon != null;
	}

	@Override
	public void draw(Canvas3 canvas) {
		ServiceState drawContext = controller.createDrawContext();

		// configure rendering properties
		String activeCh = controller.getSourceKey();
		boolean isActiveItem = item.id.equals(activeCh);

		String marked = controller.getSubtitle();
		boolean isMarkedItem = item.id.equals(marked);

		// State is 0 plain, 1 marked, 2 active and not stopped but not connected, 3 active and
		// connected; the active cases override marked.
		int i = isMarkedItem? 1: 0;
		if(isActiveItem && drawContext.status.playerState != PlayerState.STOPPED) {
			i = drawContext.status.connectionState == ConnectionState.CONNECTED? 3: 2;
		}

		// draw background
		canvas.setColor(style.backgroundColors[i]);

		// The integer division runs before the float conversion. Insetting by half the stroke
		// keeps the border inside the cell.
		float strokeAdj = style.borderWidth / 2;
		canvas.setStyle(PaintStyle.FILL);
		canvas.drawRoundRect(strokeAdj, strokeAdj, style.size.x - strokeAdj, style.size.y - strokeAdj, style.cornerRadius, style.cornerRadius);

		// The title band defaults to the id and the subtitle band to the stored title. While the
		// active entry is not stopped and program info exists, the program title and subtitle
		// replace both.
		String itemTitle = item.id;
		String itemSubtitle = title;

		if(isActiveItem && drawContext.status.playerState != PlayerState.STOPPED) {
			if(drawContext.programInfo != null) {
				itemTitle = drawContext.programInfo.title;
				itemSubtitle = drawContext.programInfo.subtitle;
			}
		}

		// draw title
		canvas.setColor(style.titleColors[i]);
		canvas.setTextSize(style.titleTextSize);
		canvas.save();
		canvas.clipRect(style.titleBounds.left, style.titleBounds.top, style.titleBounds.right, style.titleBounds.bottom);
		canvas.drawText(itemTitle, style.titleOffset.x, style.titleOffset.y);
		canvas.restore();

		// draw subtitle
		canvas.setColor(style.subtitleColors[i]);
		canvas.setTextSize(style.subtitleTextSize);
		canvas.save();
		canvas.clipRect(style.subtitleBounds.left, style.subtitleBounds.top, style.subtitleBounds.right, style.subtitleBounds.bottom);
		canvas.drawText(itemSubtitle, style.subtitleOffset.x, style.subtitleOffset.y);
		canvas.restore();

		// draw icon
		String programIcon = null;

		// A program icon is taken for the active entry whatever the player state, and it is
		// fetched through getIconFallback. Otherwise the entry's icon key, or its id, is used.
		if(isActiveItem) {
			ServiceState ci = controller.createDrawContext();
			if((ci != null) && (ci.programInfo != null) && (ci.programInfo.iconName != null)) {
				programIcon = ci.programInfo.iconName;
			}
		}

		Image icon;
		if(programIcon != null) {
			icon = controller.getIconFallback(programIcon, style.iconBounds.width(), style.iconBounds.height());
		}
		else {
			String key = item.id;
			if(item.icon != null) {
				key = item.icon;
			}
			icon = controller.getIcon(key, style.iconBounds.width(), style.iconBounds.height());
		}
		Logger3.logDebug(TAG, "icon=" + icon + " bIcon.width=" + style.iconBounds.width());

		// The image is drawn at the top-left of iconBounds. When no image is returned, the
		// listener is asked to mark a redraw instead.
		if(icon != null) {
			canvas.drawImage(icon, style.iconBounds.left, style.iconBounds.top);
		}
		else {
			controller.markRedraw();
		}

		// draw text
		canvas.setColor(style.countColors[i]);
		canvas.setTextSize(style.countTextSize);
		String text = "" + count;
		GraphicsFactory2 imageCache = controller.getImageCache();
		imageCache.layoutText(text, 0, text.length(), null, style.countTextSize, measure);
		// The index number sits at the icon's top-right, inset by half the padding, with its
		// baseline one text height plus half the padding below the icon's top.
		canvas.drawText(text, style.iconBounds.right - measure.width() - (style.padding / 2), style.iconBounds.top + measure.height() + (style.padding / 2));

		drawGrip(canvas, i);

		if((item.count > 1) && (isMarkedItem || (isActiveItem && (drawContext.status.playerState != PlayerState.STOPPED)))) {
			drawBadge(canvas, i);
		}

		// draw border
		canvas.setColor(style.borderColors[i]);
		canvas.setStyle(PaintStyle.LINE);
		canvas.setStrokeWidth(style.borderWidth);
		canvas.drawRoundRect(strokeAdj, strokeAdj, style.size.x - strokeAdj, style.size.y - strokeAdj, style.cornerRadius, style.cornerRadius);
	}

	private void drawGrip(Canvas3 canvas, int state) {
		controller.createDrawContext();
		// The grip is not drawn in SHIFT_SRC state.
		if(mode == PressState.SHIFT_SRC) {
			return;
		}

		IntRect bounds = style.gripBounds;

		// Three dots are stacked 2*diam apart, centred horizontally. Example: height 27 gives diam
		// 3, radius 2.0625, and centres at top+7, top+13 and top+19.
		int diam = (bounds.height() * 3 / 5) / 5;
		int cx = bounds.left + (bounds.width() / 2);
		int cy = bounds.top + (bounds.height() / 4) + (diam / 2);

		canvas.setColor(style.gripColors[state]);
		canvas.setStrokeWidth(diam * 5 / 4);
		canvas.setStyle(PaintStyle.FILL);
		canvas.setStrokeCap(StrokeCap.ROUND);
		float radius = diam * 11 / 16f;
		canvas.drawCircle(cx, cy, radius);
		cy += diam * 2;

		canvas.drawCircle(cx, cy, radius);
		cy += diam * 2;

		canvas.drawCircle(cx, cy, radius);
	}

	private void drawBadge(Canvas3 canvas, int state) {
		ServiceState drawContext = controller.createDrawContext();
		int channelNo = drawContext.status.number;

		// A negative status number hides the badge. Otherwise the label shows the number plus one.
		if(channelNo < 0) {
			return;
		}

		if(mode == PressState.SHIFT_SRC) {
			return;
		}

		IntRect bounds = style.badgeBounds;

		canvas.setColor(style.badgeColors[state]);
		canvas.setStyle(PaintStyle.FILL);
		canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, style.cornerRadius, style.cornerRadius);

		channelNo += 1;

		String text = "" + channelNo;
		// A star is appended whenever the status marker is not -1.
		if(drawContext.status.marker != -1) {
			text += "*";
		}

		// The text layout is created once at title size and reused; its text is replaced only when
		// the label changes.
		if(countLabel == null) {
			countLabel = controller.getImageCache().createTextLayout(text, null, style.titleTextSize);
		}

		if(!text.equals(countLabel.getText())) {
			countLabel.setText(text);
		}

		canvas.setColor(style.badgeTextColors[state]);
		countLabel.measureInto(measure);
		// Centres the label in badgeBounds using its measured size.
		int tx = bounds.left + (int)((bounds.width() - measure.width()) / 2f);
		int ty = bounds.top + (int)((bounds.height() - measure.height()) / 2f);

		canvas.drawTextLayout(countLabel, tx, ty, false);

		canvas.setColor(style.badgeBorderColors[state]);
		canvas.setStrokeWidth(style.strokeWidth);
		canvas.setStyle(PaintStyle.LINE);
		canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, style.cornerRadius, style.cornerRadius);
	}
}
