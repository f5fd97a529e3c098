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

  public void setTextSize(float size);

  public void setStrokeWidth(int width);

  public void setStyle(PaintStyle paintStyle);

  public void setBlendMode(BlendMode blendMode);

  /**
   * Takes a packed color int.
   */
  public void setColor(int i);

  public int save();

  /**
   * CANVAS STATES
   */

  /**
   * Get clip area in Canvas coordinates.
   */
  public IntRect getClipBounds(IntRect rect);

  /**
   * Strokes the arc of the oval in the given bounds, from startAngle through sweepAngle degrees.
   */
  public void drawArc(float left, float top, float right,
      float bottom, float startAngle, float sweepAngle);

  public void translate(int x, int y);

  public void drawCircle(float cx, float cy, float radius);

  public void clipRect(int left, int top, int right, int bottom);

  public void drawRect(float left, float top, float right, float bottom);

  public void clipToRect(IntRect rect);
  
  public void restore();

  /**
   * CANVAS DRAW ACTIONS
   */

  public void drawRect(FloatRect rect);

  public void fillRect(IntRect rect);

  public void drawLine(float startX, float startY, float endX, float endY);

  public void drawRoundRect(float left, float top, float right, float bottom,
      float rx, float ry);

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
