package app.radio;

/** Container for platform specific display metrics. 
 * <code>width</code> and <code>height</code>
 * */
public class DisplayMetrics2 {
	/**
	 * A 480x800 fallback at 160 dpi and density 1.
	 */
	private static final DisplayMetrics2 DEFAULT = new DisplayMetrics2(480, 800);
	/** Logical display size in pixels. */
	public int width, height;
	/** Screen density expressed as dots-per-inch. */
	public int densityDpi = 160;
	/** Density scaling factor. */
	public float density = 1;
	/** Scaling factor for fonts. */
	public float scaledDensity = 1;
	
	public DisplayMetrics2() {
		
	}
	
	public DisplayMetrics2(int w, int h) {
		this.width = w;
		this.height = h;
	}
	
	public DisplayMetrics2(DisplayMetrics2 other) {
		this.width = other.width;
		this.height = other.height;
		this.densityDpi = other.densityDpi;
		this.density = other.density;
		this.scaledDensity = other.scaledDensity;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DisplayMetrics2 && obj != null) {
			DisplayMetrics2 other = (DisplayMetrics2) obj;
			if (width == other.width && height == other.height && densityDpi == other.densityDpi
				&& density == other.density && scaledDensity == other.scaledDensity) {
				return true;
			} else 
				return false;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return "w,h=" + width + "," + height + " dpi,density=" + densityDpi + "," + density +  " scaledDensity=" + scaledDensity;
	}
}
