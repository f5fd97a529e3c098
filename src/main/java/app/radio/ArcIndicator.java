/*
 * Draws a position marker as a filled disc with a triangle below it and a hole of half the radius
 * cleared at its centre. The marker is painted once into a cached image, and draw() only copies
 * that image to the origin. setSize fits the requested box to the width-to-height ratio. applySize
 * rebuilds the geometry only when the fitted size really changes, and buildPath works out the
 * centre, radius and triangle points and then calls redraw. setColor also repaints, but nothing is
 * painted while either dimension is zero or less.
 */
package app.radio;

public class ArcIndicator implements Indicator {
	private static final String TAG = ArcIndicator.class.getSimpleName();
    private Image bitmap;
    private Path2 path;
    private int width;
    private int height;
    /**
     * Width divided by height, used by setSize to fit the marker into the box it is offered.
     */
    private float ratio = 2f/3f;
    private int color = 0xffff0000;
    private int backgroundColor = 0xff000000;
    private FloatPoint center = new FloatPoint();
    private FloatPoint leftPoint = new FloatPoint();
    private FloatPoint rightPoint = new FloatPoint();
    private FloatPoint topPoint = new FloatPoint();
    private GraphicsFactory2 factory;
    private float radius;

    public ArcIndicator(float ratio, GraphicsFactory2 factory) {
		this.ratio = ratio;
		this.factory = factory;
    }
    public ArcIndicator(GraphicsFactory2 factory) {
    	this(2f/3f, factory);
    }
    public void setColor(int color) {
    	if(this.color != color) {
    		this.color = color;
        	redraw();
    	}
    }
    /**
     * Keeps whichever side fits and shrinks the other to match the ratio. With ratio 0.5: a 100x90
     * box gives nw=45, so the size becomes 45x90; a 40x90 box gives nw=45>40, so the size becomes
     * 40x80.
     */
    public void setSize(int w, int h) {
    	int nw = (int)(h * ratio);
    	if(nw > w) {
    		h = (int) (w / ratio);
    	} else {
    		w = nw;
    	}
    	applySize(w, h);
    }
    public IntPoint getSize() {
		return new IntPoint(width, height);
	}
    private void applySize(int w, int h) {
        if(w != width || h != height) {
            width = w;
            height = h;
            buildPath();
        }
    }

    public void draw(Canvas3 c) {
    	c.drawImage(bitmap, 0,0);
    }
    private void buildPath() {
    	// Worked case with width 60 and height 90: arcHeight=60 and radius=30, with the centre at
    	// (30,30). The angle delta is acos(60/(180-60))=acos(0.5), so dx≈25.98 and dy=15. The
    	// triangle then runs through (4.02,45), (55.98,45) and (30,90), its tip at the bottom
    	// centre.
    	int arcHeight = (width >= height) ? height * 2/3 : width;
        radius = arcHeight / 2f;
    	center.set(width / 2f, radius);
    	FloatRect rect = new FloatRect();
    	rect.left = (width - arcHeight) / 2;
    	rect.right = width - rect.left;
    	rect.top = 0;
    	rect.bottom = height;
    	double delta = Math.acos((rect.width()) / (rect.height()*2f -rect.width()));
    	float dx = (float) (Math.sin(delta)) * radius;
    	float dy = (float) (Math.cos(delta)) * radius;
    	leftPoint.set(center.x-dx, center.y+dy);
        rightPoint.set(center.x+dx, center.y+dy);
        topPoint.set(center.x, rect.bottom);
        path = factory.createPath();
        path.lineTo(leftPoint.x, leftPoint.y);
        path.lineTo(rightPoint.x, rightPoint.y);
        path.lineTo(topPoint.x, topPoint.y);
        redraw();
    }
    private void redraw() {
    	if(width > 0 && height > 0) {
	        // The image only ever grows, one pixel larger than needed in each dimension; a smaller
	        // size reuses the old image.
	        if(bitmap == null ||
	                bitmap.getWidth() < width ||
	                bitmap.getHeight() < height) {
	            bitmap = factory.createImage(width+1, height+1);
	        }
	        Canvas3 buf = bitmap.getCanvas();
	        // Wipes the whole image before painting the disc and triangle in the current colour.
	        buf.setColor(0);
	        buf.setStyle(Canvas3.PaintStyle.FILL);
	        buf.drawRect(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
	        buf.setStyle(Canvas3.PaintStyle.FILL);
	        buf.setColor(color);
	        buf.drawCircle(center.x, center.y, radius);
	        buf.drawPath(path);
	        // The SRC blend mode makes the inner circle write colour 0 straight into the pixels,
	        // punching a hole instead of painting over the disc; save and restore bracket that
	        // mode change.
	        buf.save();
	        buf.setStyle(Canvas3.PaintStyle.FILL);
	        buf.setBlendMode(Canvas3.BlendMode.SRC);
	        buf.setColor(0);
	        buf.drawCircle(center.x, center.y, radius*6f/12f);
	        buf.restore();
    	}
    }
}
