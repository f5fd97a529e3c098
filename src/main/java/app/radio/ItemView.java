/*
 * Draws one channel tile from the shared ItemLayout and routes taps on it to the Callbacks object.
 * setData stores the channel; when the channel has no subtitle, it splits a too-wide title at a
 * word boundary across two lines. On every call, draw asks the callbacks for playback state, the
 * current source key and the selection, then picks one of four color modes from them. It then
 * paints, in order: background, number, name and program text in clipped rectangles, icon, index,
 * menu dots, an optional number badge, and border. handleTap uses the same layout rectangles to
 * decide which callback fires.
 */
package app.radio;

/**
 * <b>List item view. </b>
 */
public class ItemView extends EmptyElement implements GridItem {
    
    /**
     * Tag for logging.
     */
    private static final String LOG_TAG = ItemView.class.getSimpleName();
	
	/**
	 * Item metrics.
	 */
	private ItemLayout layout;
 
	/**
	 * Text badge.
	 */
	private TextLayout badge;
	
	/**
	 * Item.
	 */
	private ChannelEntry item = new ChannelEntry();

	/**
	 * Index.
	 */
	private int index = 0;

	/**
	 * Callbacks.
	 */
	private GridItem.Callbacks touchState = new GridItem.Callbacks();
    
	/**
	 * Press indicator.
	 */
	private GridItem.PressState state = GridItem.PressState.NORMAL;
	
	/**
	 * Icon position.
	 */
	private IntRect iconBounds = new IntRect();
	
	/**
     * Text measurement.
     */
    private FloatRect textMetrics = new FloatRect();
    
    /**
     * Item selected.
     */
    private boolean selected = false;

    /**
     * Item title.
     */
    private String title = "";
    private String subtitle = "";

	/**
	 * <b>Create list item.</b>
	 */
	public ItemView(ItemLayout metrics) {
		this.layout = metrics;
	}

	/**
	 * <b>Set press state.</b>
	 */
	@Override
	public void setState(GridItem.PressState state) {
		this.state = state;
	}

	/**
	 * <b>Set state callback.</b>
	 */
	@Override
	public void setListener(GridItem.Callbacks listener) {
		this.touchState = listener;
	}
	
	@Override
	public void setIndex(int index) {
		this.index = index;
	}

    /**
     * <b>Set item.</b> 
     */
	@Override
	public void setData(ChannelEntry item) {
		this.item = item;
        if (item.title != null) {
            title = item.title;            
        }
        // Without a subtitle, the title is split so its overflow fills the subtitle row, measured
        // against the subtitle rectangle width and the subtitle text size.
        if (item.subtitle != null && item.subtitle.length() != 0) {
            subtitle = item.subtitle;
        } else {
            subtitle = "";
            // try to fit text in to two lines
            String prefix = wrapLine(title, layout.subtitleBounds.width(), 
                    layout.subtitleSize, touchState.getImageCache());
            if (prefix != null) {
                subtitle = prefix;                
                // Cuts the moved words off the end of the title by length. Example: if "City Jazz
                // Radio" only fits as "City Jazz", title becomes "City Jazz " and subtitle
                // "Radio".
                title = title.substring(0, title.length() - prefix.length());
            }        
        }
	}
	
	/**
	 * <b>Return item.</b> 
	 */
	@Override
	public ChannelEntry getData() {
		return item;
	}
	
    /**
     * <b>Find if the text is wrapped at word bound in two lines and return second line.</b>
     */
	private String wrapLine(String text, int width, float size, GraphicsFactory2 factory) {
        // Returns null when the whole text fits or when not even the first word fits. Otherwise it
        // returns the rest of the text, trimmed, after the longest run of leading words that fits.
        factory.measureText(text, 0, text.length(), null, size, textMetrics);
        if (textMetrics.width() <= width) {
            return null;
        }
		// Starts one word short of the full text, which was just measured as too wide, and drops
		// one word per step.
		int wordCount = countWords(text) - 1;
		while (wordCount >= 1) {
	        String prefix = firstWords(text, wordCount);
	        factory.measureText(prefix, 0, prefix.length(), null, size, textMetrics);
	        Logger3.logDebug(LOG_TAG, "    " + prefix);
	        if (textMetrics.width() <= width) {
	        	return text.substring(prefix.length()).trim();
	        }
	        wordCount--;
		}
        return null;
	}
	
	/**
	 * Counts runs of non-whitespace, so "  a  b c " gives 3 and an empty or blank string gives 0.
	 */
	private int countWords(String s) {
		String st = s.trim();
        int count = 0;
        boolean wordBound = true;
        for (int j = 0; j < st.length(); j++) {
            if ( Character.isWhitespace(st.charAt(j)) ) {
            	wordBound = true;
            } else {
	        	if (wordBound) {
	        		count++;
	        	}
            	wordBound = false;
            }
        }
        return count;
	}
	
	/**
	* <b>Return the given number of leading words of the text.</b>
	*/
    private String firstWords(String s, int count) {
    	// Each whitespace character right after a word uses up one count, and copying stops at the
    	// one that takes count below 1. Every whitespace character copied becomes one space, so
    	// the result keeps the length of the matching start of the trimmed text. Example: "a b c"
    	// with count 2 gives "a b".
    	StringBuffer sb = new StringBuffer();
        boolean first = true;
        int j = 0;
        String st = s.trim();
        while (j < st.length()) {
	        char c = st.charAt(j);
	        if ( Character.isWhitespace(c) ) {
	        	if (!first) {
	        		count--;
	        	}	        	
	        	if (count < 1) {
	        		break;
	        	}
	        	sb.append(' ');
	        	first = true;
	        } else {
	        	sb.append(c);
	        	first = false;
	        } 
	        j++;
        }
        return sb.toString();
    }
    
    /**
     * <b>Handle a touch on the item.</b>
     */
	@Override
	public void handleTap(int index, int localX, int localY, int gridX, int gridY) {
		// The badge area is tested first, so a tap where it overlaps the bar area deselects. index
		// is the tap's argument, not the stored index.
		if (layout.badgeBounds.contains(localX, localY)) {
			touchState.onDeselect(item);
		} else if (layout.barBounds.contains(localX, localY)) {
			touchState.onMenuPressed(item, index, gridX, gridY);
		} else {
			touchState.onSelect(item);
		}
	}	

	/**
	 * <b>Check whether the item icon is available.</b>
	 */
	@Override
	public boolean isIconAvailable() {
		// Uses the same name rule as draw for a non-live item: item.icon, or item.id when that is
		// null.
		String iconName = null;
		if (item.icon != null) {
			iconName = item.icon;
		} else {
			iconName = item.id;
		}
        Image icon = touchState.getIcon(iconName, layout.iconBounds.width(), layout.iconBounds.height());
        if (icon == null) {
        	return false;
        }
		return true;
	}			

	/**
     * <b>Paint the view.</b> 
     */
    @Override
    public void draw(Canvas3 canvas) {
        // Update state        
        ServiceState serviceState = touchState.createDrawContext();
        // The item is current when its id equals the callbacks' source key, and selected when its
        // id equals the string from getSubtitle.
        String currentName = touchState.getSourceKey();
        boolean current = item.id.equals(currentName);
        String dataTitle = touchState.getSubtitle();
        boolean selected = item.id.equals(dataTitle);
        
		// Color mode
		int mode;
		// Mode 3 means current and playing while connected, 2 means current and playing otherwise,
		// 1 means selected, and 0 means plain. Every layout color array is indexed by this value.
		if (current && serviceState.status.playerState != TvTypes.PlayerState.STOPPED) {
			if (serviceState.status.connectionState == TvTypes.ConnectionState.CONNECTED) {
				mode = 3;
			} else {
				mode = 2;
			}
		} else {
			mode = selected ? 1 : 0;
		}

		// Fill background
        canvas.setColor(layout.bgColors[mode]);
        // Half the border width, integer-divided (3 gives 1.0), insets both the fill and the
        // border stroked at the end so the two line up.
        float offset = (float) (layout.spacing / 2);
        canvas.setStyle(Canvas3.PaintStyle.FILL);
        canvas.drawRoundRect(offset, offset, layout.surfaceSize.x - offset, 
        		layout.surfaceSize.y - offset, layout.cornerRadius, layout.cornerRadius);

        // Draw channel number
        canvas.setColor(layout.textColors[mode]);
        canvas.setTextSize(layout.titleSize);
        // Each text draw is wrapped in save, clip and restore, so overlong text is cut at its
        // rectangle and the clip does not reach later drawing.
        canvas.save();
        canvas.clipRect(layout.textBounds.left, 
        		layout.textBounds.top, 
        		layout.textBounds.right,
        		layout.textBounds.bottom
                );
        canvas.drawText(item.number, layout.titlePos.x, layout.titlePos.y);
        canvas.restore();

        // Draw channel name
        String title = this.title;
        String menu = this.subtitle;
        boolean live = (current && serviceState.status.playerState != TvTypes.PlayerState.STOPPED);
        // While the item is live, the program's title and subtitle replace the stored ones; a null
        // from either source becomes an empty string.
        if (live && serviceState.programInfo != null) {
        	title = serviceState.programInfo.title;
        	menu = serviceState.programInfo.subtitle;
        }
        if (title == null) {
        	title = "";
        }
        if (menu == null) {
        	menu = "";
    	}    		        
        canvas.setColor(layout.borderColors[mode]);
        canvas.setTextSize(layout.subtitleSize);
        canvas.save();
        canvas.clipRect( 
        		layout.subtitleBounds.left, 
        		layout.subtitleBounds.top, 
        		layout.subtitleBounds.right, 
        		layout.subtitleBounds.bottom
                );
        // The stored title is drawn at subtitleSize in subtitleBounds, and the subtitle text below
        // it in titleBounds at iconPos.
        canvas.drawText(title, layout.subtitlePos.x, layout.subtitlePos.y);
        canvas.restore();

        // Draw program name
        canvas.save();
        canvas.clipRect( 
        		layout.titleBounds.left, 
        		layout.titleBounds.top, 
        		layout.titleBounds.right, 
        		layout.titleBounds.bottom
                );
        canvas.drawText(menu, layout.iconPos.x, layout.iconPos.y);
        canvas.restore();
        
        // Draw icon
        String iconName = null;
        Image icon = null;
        // Only the current item looks up the program icon, through getIconFallback. Every other
        // case uses item.icon or item.id with getIcon, sized to the icon rectangle.
        if (current) {
        	ServiceState state = touchState.createDrawContext();
			if (state.programInfo != null) {
            	if (state.programInfo.iconName != null) {
            		iconName = state.programInfo.iconName;
            	}
			}
        }
        if (iconName != null) {
            icon = touchState.getIconFallback(iconName, layout.iconBounds.width(), layout.iconBounds.height());
        } else {
            String name = item.id;
    		if (item.icon != null) {
    			name = item.icon;
    		}
            icon = touchState.getIcon(name, layout.iconBounds.width(), layout.iconBounds.height());
        }
        Logger3.logDebug(LOG_TAG, "icon=" + icon + " bIcon.width=" + layout.iconBounds.width());
        // A missing icon draws nothing this frame and asks the callbacks to mark a redraw.
        if (icon == null) {
            // schedule frame redraw
            touchState.markRedraw();
        } else {
        	// Draw icon
            canvas.drawImage(icon, layout.iconBounds.left, layout.iconBounds.top);
        }        
        
        // Draw list index
        String text = "" + index;
		canvas.setColor(layout.accentColors[mode]);
        canvas.setTextSize(layout.iconSize);
        // The index is right-aligned two gaps from the right edge, with its baseline one gap below
        // the text height.
        touchState.getImageCache().layoutText(text, 0, text.length(), null, layout.iconSize, textMetrics);
        canvas.drawText(text, layout.surfaceSize.x - textMetrics.width() - layout.gap * 2 , 
        		textMetrics.height() + layout.gap);
        
		// Draw menu icon
 		drawMenuIcon(canvas, mode);
		
		// Draw bar 
		if (item.count > 1) {
			// The badge appears only for items with a count above one that are selected or live;
			// drawBadge then applies its own checks.
			if ( (selected || (current && serviceState.status.playerState != TvTypes.PlayerState.STOPPED)) ) {
                drawBadge(canvas, mode);	            
			}
		}
		
		// Draw border
        canvas.setColor(layout.selectedColors[mode]);
        canvas.setStyle(Canvas3.PaintStyle.LINE);
        canvas.setStrokeWidth(layout.spacing);
        canvas.drawRoundRect(offset, offset, layout.surfaceSize.x - offset, layout.surfaceSize.y - offset, 
                layout.cornerRadius, layout.cornerRadius);
    }
    
    private void drawMenuIcon(Canvas3 canvas, int mode) {
        touchState.createDrawContext();
 		// Draw menu
        if (state == GridItem.PressState.SHIFT_SRC) {
            return;
        }
        IntRect bBar = layout.barBounds;
        int left = bBar.left;
        int top = bBar.top;
        int width = bBar.width();
        int height = bBar.height();
        // Draws three dots spaced 2*axe apart down the bar. Example: bar height 40 gives axe 4,
        // dot centers at top+12, 20 and 28, and radius 2.75.
        int gap = height * 3 / 5;
        int axe = gap / 5;
        int off = height / 4 + axe / 2;
        int center = left + width / 2;
        canvas.setColor(layout.pressedColors[mode]);
        canvas.setStrokeWidth(axe * 5 / 4);
        canvas.setStyle(Canvas3.PaintStyle.FILL);
        canvas.setStrokeCap(Canvas3.StrokeCap.ROUND);
        float radius = axe * 11 / 16.0f;
        for (int j = 0; j < 3; j++) {
            canvas.drawCircle(center, top + off, radius);	                
            off += 2 * axe;
        }
    }
    
    /**
     * <b>Draw the number badge.</b> 
     */
    private void drawBadge(Canvas3 canvas, int mode) {
        ServiceState shared = touchState.createDrawContext();
        int number = shared.status.number;
		if (number < 0) {
			return;
		}		
        // Draw background
        if (state == GridItem.PressState.SHIFT_SRC) {
            return;
        }
        IntRect bBar = layout.badgeBounds;
		canvas.setColor(layout.barColors[mode]);
		canvas.setStyle(Canvas3.PaintStyle.FILL);
	    canvas.drawRoundRect((float) (bBar.left), (float) (bBar.top), (float) (bBar.right), (float) (bBar.bottom), 
	        layout.cornerRadius, layout.cornerRadius);
		
		// Draw text
		String number2 = "" + (number + 1);
    	// The number is shown 1-based, with "*" added when marker is not -1, so number 0 with
    	// marker 4 gives "1*".
    	if (shared.status.marker != -1) {
    	    number2 += "*";
    	}
		// The text layout is created on the first badge draw and afterwards only has its text
		// reset when the text changes.
		if (badge == null) {
            badge = touchState.getImageCache().createTextLayout(number2, null, layout.titleSize);
		}		
		if (!number2.equals(badge.getText())) {
		    badge.setText(number2);	    
		}
		canvas.setColor(layout.dividerColors[mode]);
		badge.measureInto(textMetrics);
		int left = bBar.left + (int) (((float) bBar.width() - textMetrics.width()) / 2);
		int top = bBar.top + (int) (((float) bBar.height() - textMetrics.height()) / 2);
		canvas.drawTextLayout(badge, left, top, false);
		
		// Draw border
		canvas.setColor(layout.badgeColors[mode]);
		canvas.setStrokeWidth(layout.strokeWidth);
		canvas.setStyle(Canvas3.PaintStyle.LINE);
        canvas.drawRoundRect((float) bBar.left, (float) bBar.top, (float) bBar.right, 
            (float) bBar.bottom, layout.cornerRadius, layout.cornerRadius);
    
    }
    
}
