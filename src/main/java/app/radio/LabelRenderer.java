package app.radio;

public class LabelRenderer {
	
	private static final String tag = LabelRenderer.class.getSimpleName();
	private boolean debug = false;
	
	public void render(Surface surface, LabelSpec spec) {
		drawLabel(surface, spec.primary);
		drawLabel(surface, spec.secondary);
	}

	private void drawLabel(Surface surface, LabelSpec.TextStyle ts) {
		if (ts.text == null || ts.text.length() == 0)
			return;
		
		final int width = surface.getWidth();
		final int height = surface.getHeight();
		Font font = resolveFont(ts.face, ts.style);
		// Size is a percent of surface height: size 10 on a 200-pixel surface gives a 20-pixel
		// font.
		float fontSize = ts.size*height/100f;
		Label label = layoutText(ts.text, font, fontSize);
		Canvas2 cv = surface.getCanvas();
		cv.setColor(ts.color);
		RectF2 rect = new RectF2(ts.rect.left*width/100, ts.rect.top*height/100, ts.rect.right*width/100, ts.rect.bottom*height/100);
		// bounds.left is the label's own leading offset, subtracted at draw time so the ink starts
		// at xBase.
		RectF2 bounds = label.layoutIn(null);  // Label occupies this area after layout.
		
		/*
		 * The label is centered vertically in the rect. Horizontally it is
		 * left-justified for 'l', right-justified for 'r' and centered otherwise.
		 * A label wider than the rect starts at its left edge and is squeezed to fit.
		 */
		
		float lead = bounds.left;
		Logger.debug(tag, "lead = " + lead);
	    float topMargin = rect.height() - bounds.height();
        // bounds.top is subtracted because the label's bounds are relative to its baseline.
        float yBase = rect.top + topMargin / 2f - bounds.top;  // center vertically
        float xScale = 1.0f;
        float xBase = 0f;
        // When squeezed, the lead is scaled too because the whole label is drawn with xScale.
        if (rect.width() - bounds.width() < 0) {  // doesn't fit - squeeze in
        	xBase = rect.left;
        	xScale = rect.width() / bounds.width();
        	lead *= xScale;
	    } else if (ts.justify == 'l') {  // "l" 
	    	xBase = rect.left;
	    } else if (ts.justify == 'r') {  // "r" 
	    	xBase = rect.right - bounds.width();
	    }  else {  // "c"
	    	float leftMargin = rect.width() - bounds.width();
	    	xBase = rect.left + leftMargin / 2f; // center
	    }
        // Drawing uses the colour set above; the debug rectangle after it changes the style, so it
        // must stay last.
        cv.drawText(label, xBase - lead, yBase, xScale);
        
        if (debug) {
        	Logger.debug(tag, "lead=" + lead+" startX = " + xBase +" xScale="+xScale);
        	cv.setStrokeWidth(1);
	        cv.setStyle(Canvas2.PaintStyle.LINE);
	        cv.drawRect(rect);  // draw target rect
        }
	}

	private Font resolveFont(String face, Font.FontStyle style) {
		return FactoryHolder.getFactory().getGraphics().getFactory().createFont(face, style);
	}

	private Label layoutText(String text, Font font, float fontSize) {
		return FactoryHolder.getFactory().getGraphics().getFactory().createLabel(text, font, fontSize);
	}

}
