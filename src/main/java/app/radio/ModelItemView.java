/*
 * Draws one channel cell of a grid and turns taps into listener calls, reading its geometry, text
 * sizes and colors from an ItemModel shared with other cells. setData stores the entry; if the
 * entry has no subtitle, it moves the trailing title words that overflow the subtitle width into
 * the subtitle. draw derives a state index from whether the entry is the marked or the active one
 * and from the player and connection state. It then paints background, id, title, subtitle, index
 * number, grip, optional badge and border in that order. setData measures text with the listener's
 * graphics factory, so it uses whichever listener was set before it.
 */
package app.radio;

import app.radio.Canvas3.PaintStyle;
import app.radio.Canvas3.StrokeCap;
import app.radio.TvTypes.ConnectionState;
import app.radio.TvTypes.PlayerState;

public class ModelItemView extends EmptyElement implements GridItem {
	private static final String TAG = ModelItemView.class.getSimpleName();
	
	private ChannelEntry item = new ChannelEntry();
	private int count = 0;
	private Callbacks controller = new Callbacks();
	private PressState mode = PressState.NORMAL;

	private ItemModel model;

	private IntRect bounds4 = new IntRect();
	private FloatRect measure = new FloatRect();
	private TextLayout countLabel;
	private boolean highlighted = false;

	private String title = "";
	private String subtitle = "";

	public ModelItemView(ItemModel model) {
		this.model = model;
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

		// A null title leaves the previously stored title in place.
		if(data.title != null) {
			title = data.title;
		}
		
		if(data.subtitle == null || data.subtitle.length() == 0) {
			subtitle = "";
			// Example: if "Morning News Hour" is wider than the subtitle band but "Morning News"
			// fits, the overflow is "Hour". The subtitle becomes "Hour" and the title keeps
			// "Morning News " with its trailing space.
			String temp = extractOverflow(title, model.subtitleBounds.width(), model.subtitleTextSize, controller.getImageCache());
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
	 * Tries prefixes from n-1 words down to one word and returns the trimmed text after the
	 * longest prefix that fits. Returns null when the whole title fits, or when not even the first
	 * word fits. Reuses the measure field.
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
	 * Stops at the whitespace that ends word n, so the result has no trailing space; each
	 * whitespace character before that becomes one space. Example: "a\tb c" with n 2 gives "a b".
	 * If n is at least the word count, the whole trimmed text comes back.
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
		if(model.badgeBounds.contains(localX, localY)) {
			controller.onDeselect(item);
		}
		else if(model.gripBounds.contains(localX, localY)) {
			controller.onMenuPressed(item, index, gridX, gridY);
		}
		else {
			controller.onSelect(item);
		}
	}

	@Override
	public boolean isIconAvailable() {
		return true;
	}

	@Override
	public void draw(Canvas3 canvas) {
		ServiceState dc = controller.createDrawContext();

		// configure rendering properties
		String activeCh = dc.status.sourceKey;
		// item.id must not be null here. The entry is active when its id matches the status source
		// key.
		boolean isActiveItem = item.id.equals(activeCh);

		String marked = controller.getSubtitle();
		boolean isMarkedItem = item.id.equals(marked);

		// Active and not stopped overrides marked. For example, a marked entry that is also active
		// and playing gets 3 while connected and 2 otherwise.
		int i = isMarkedItem? 1: 0;
		if(isActiveItem && dc.status.playerState != PlayerState.STOPPED) {
			i = dc.status.connectionState == ConnectionState.CONNECTED? 3: 2;
		}

		// draw background
		canvas.setColor(model.backgroundColors[i]);

		// The integer division runs before the float conversion, so a border width of 3 gives 1.0.
		// Insetting by half the stroke keeps the border inside the cell.
		float strokeAdj = model.borderWidth / 2;
		canvas.setStyle(PaintStyle.FILL);
		canvas.drawRoundRect(strokeAdj, strokeAdj, model.size.x - strokeAdj, model.size.y - strokeAdj, model.cornerRadius, model.cornerRadius);

		// draw title
		canvas.setColor(model.titleColors[i]);
		canvas.setTextSize(model.titleTextSize);
		canvas.save();
		canvas.clipRect(model.titleBounds.left, model.titleBounds.top, model.titleBounds.right, model.titleBounds.bottom);
		// The title band shows the entry's id, while the stored title and subtitle go to the
		// subtitle and detail bands below it.
		canvas.drawText(item.id, model.titleOffset.x, model.titleOffset.y);
		canvas.restore();

		// draw subtitle
		String itemTitle;
		String itemSubtitle;

		itemTitle = title;
		itemSubtitle = subtitle;

		// While the active entry is playing, program info replaces the stored text.
		if(isActiveItem && (dc.status.playerState != PlayerState.STOPPED) && (dc.programInfo != null)) {
			itemTitle = dc.programInfo.title;
			itemSubtitle = dc.programInfo.subtitle;
		}

		if(itemTitle == null) {
			itemTitle = "";
		}

		if(itemSubtitle == null) {
			itemSubtitle = "";
		}

		canvas.setColor(model.subtitleColors[i]);
		canvas.setTextSize(model.subtitleTextSize);
		canvas.save();
		canvas.clipRect(model.subtitleBounds.left, model.subtitleBounds.top, model.subtitleBounds.right, model.subtitleBounds.bottom);
		canvas.drawText(itemTitle, model.subtitleOffset.x, model.subtitleOffset.y);
		canvas.restore();

		// draw detail
		canvas.save();
		// Detail text reuses the subtitle color and size that are still set on the canvas.
		canvas.clipRect(model.detailBounds.left, model.detailBounds.top, model.detailBounds.right, model.detailBounds.bottom);
		canvas.drawText(itemSubtitle, model.detailOffset.x, model.detailOffset.y);
		canvas.restore();

		// draw index
		canvas.setColor(model.countColors[i]);
		canvas.setTextSize(model.countTextSize);
		String text = "" + count;
		GraphicsFactory2 imageCache = controller.getImageCache();
		imageCache.layoutText(text, 0, text.length(), null, model.countTextSize, measure);
		// The index number is right-aligned two padding widths from the right edge, with its
		// baseline one text height plus one padding below the top.
		canvas.drawText(text, model.size.x - measure.width() - (model.padding * 2), measure.height() + (model.padding));

		drawGrip(canvas, i);

		if((item.count > 1) && (isMarkedItem || (isActiveItem && (dc.status.playerState != PlayerState.STOPPED)))) {
			drawBadge(canvas, i);
		}

		// draw border
		canvas.setColor(model.borderColors[i]);
		canvas.setStyle(PaintStyle.LINE);
		canvas.setStrokeWidth(model.borderWidth);
		canvas.drawRoundRect(strokeAdj, strokeAdj, model.size.x - strokeAdj, model.size.y - strokeAdj, model.cornerRadius, model.cornerRadius);
	}

	private void drawGrip(Canvas3 canvas, int state) {
		controller.createDrawContext();
		// The grip is not drawn while the cell is in SHIFT_SRC state.
		if(mode == PressState.SHIFT_SRC) {
			return;
		}

		IntRect bounds = model.gripBounds;

		// Three dots are stacked vertically, centred in gripBounds and 2*diam apart. Example:
		// height 27 gives diam 27*3/5/5 = 3 and radius 3*11/16 = 2.0625, with centres at top+7,
		// top+13 and top+19.
		int diam = (bounds.height() * 3 / 5) / 5;
		int cx = bounds.left + (bounds.width() / 2);
		int cy = bounds.top + (bounds.height() / 4) + (diam / 2);

		canvas.setColor(model.gripColors[state]);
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
		ServiceState dc = controller.createDrawContext();
		int channelNo = dc.status.number;

		// A negative status number means no badge. Otherwise the number shown is one higher.
		if(channelNo < 0) {
			return;
		}

		if(mode == PressState.SHIFT_SRC) {
			return;
		}

		IntRect bounds = model.badgeBounds;

		canvas.setColor(model.badgeColors[state]);
		canvas.setStyle(PaintStyle.FILL);
		canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, model.cornerRadius, model.cornerRadius);

		channelNo += 1;

		String text = "" + channelNo;
		// A star is appended whenever the status marker is not -1.
		if(dc.status.marker != -1) {
			text += "*";
		}

		// The text layout is created once at title size and then reused; its text is replaced only
		// when the label differs.
		if(countLabel == null) {
			countLabel = controller.getImageCache().createTextLayout(text, null, model.titleTextSize);
		}

		if(!text.equals(countLabel.getText())) {
			countLabel.setText(text);
		}

		canvas.setColor(model.badgeTextColors[state]);
		countLabel.measureInto(measure);
		// Centres the label in badgeBounds using its measured width and height.
		int tx = bounds.left + (int)((bounds.width() - measure.width()) / 2f);
		int ty = bounds.top + (int)((bounds.height() - measure.height()) / 2f);

		canvas.drawTextLayout(countLabel, tx, ty, false);

		canvas.setColor(model.badgeBorderColors[state]);
		canvas.setStrokeWidth(model.strokeWidth);
		canvas.setStyle(PaintStyle.LINE);
		canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, model.cornerRadius, model.cornerRadius);
	}
}
