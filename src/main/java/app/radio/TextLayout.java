package app.radio;

/**
 * Platform-independent wrapper for a text layout block, including
 * width and height properties.
 */
public interface TextLayout {

  public String getText();

  public Font2 getFont();

  public void setText(String text);

  public void setFont(Font2 font);

  public void setTextSize(float textSize);

  public float getTextSize();

  /**
   * Measure the space taken up by this block of text.
   * 
   * @param result The FloatRect object to record properties on.
   */
  public FloatRect measureInto(FloatRect result);

  /**
   * Get the bounds of this block of text.
   * 
   * @param result The FloatRect object to record properties on.
   */
  public FloatRect getTextBounds(FloatRect result);

}
