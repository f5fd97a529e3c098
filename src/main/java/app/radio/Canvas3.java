package app.radio;

/**
 * Graphics canvas for the scene graph system : compare to android.graphics.Canvas
 */
public interface Canvas3 {

  /**
   * Drawing state is set with these calls and applies to the draw calls that follow.
   */
  public enum StrokeCap {
    BUTT, ROUND
  };

  public enum BlendMode {
    ADD, CLEAR, DARKEN, DST, DST_ATOP, DST_IN, DST_OUT, DST_OVER,
    LIGHTEN, MULTIPLY, OVERLAY, SCREEN, SRC, SRC_ATOP, SRC_IN, SRC_OUT,
    SRC_OVER, XOR };
  public enum PaintStyle { LINE, FILL };

  /**
   * ABSTRACTION STATES
   */

  public void setStrokeCap(StrokeCap cap);

  public void setStrokeWidth(float width);

  public void setAlpha(int alpha);

  public void setStyle(PaintStyle paintStyle);

  public void setBlendMode(BlendMode blendMode);

  /**
   * Takes a packed color int, the same value getColor returns.
   */
  public void setColor(int i);

  public int getColor();

  /**
   * CANVAS STATES
   */

  /**
   * Get clip area in Canvas coordinates.
   */
  public IntRect getClipBounds(IntRect rect);

  /**
   * Takes the top two rows of a 3x3 affine matrix.
   */
  public void setMatrix(float matrix00, float matrix01, float matrix02,
      float matrix10, float matrix11, float matrix12);

  public void translate(int x, int y);

  public void rotate(float degs, float px, float py);

  public void clipRect(int left, int top, int right, int bottom);

  public void clipRect(float left, float top, float right, float bottom);

  public void clipToRect(IntRect rect);
  
  /**
   * No matching restore is declared here.
   */
  public void save();

  /**
   * CANVAS DRAW ACTIONS
   */

  public void drawRect(FloatRect rect);

  public void fillRect(IntRect rect);

  public void drawLine(float startX, float startY, float endX, float endY);

  public void drawArc(float left, float top, float right, float bottom,
      float startAngle, float sweepAngle);

  public void drawText(String text, float startX, float startY);

  /**
   * Draw a text layout object.
   */
  public void drawTextLayout(TextLayout layout, float left, float top, boolean verbose);

  public void drawPath(Path2 path);

  public void drawImage(Image image, int left, int top);

  /**
   * Copies the src area of the image, scaled into dest.
   */
  public void drawImageRegion(Image image, IntRect src, IntRect dest);

}
