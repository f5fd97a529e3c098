package app.radio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Factory for platform-dependent graphics objects: images, fonts, paths and
 * text layouts.
 */
public interface GraphicsFactory2 {

  /**
   * IMAGE FACTORY METHODS
   */

  public Image createImage(int width, int height);

  public Image wrapImage(Object nativeObject);

  /**
   * FONT FACTORY METHODS
   */

  public Font2 createFont(String fontName, Font2.FontStyle style);

  public Path2 createPath();

  /**
   * TEXT FACTORY METHODS
   */

  public TextLayout createTextLayout(String text, Font2 font, float textSize);

  /**
   * Measures without drawing; result is filled and returned for reuse.
   */
  public FloatRect measureText(String text, int width, int height, Font2 font, float textSize, FloatRect result);

  /**
   * Lay out text within the given width and height.
   * 
   * @param result
   *          A re-usable rect for return values.
   */
  public FloatRect layoutText(String text, int width, int height, Font2 font,
      float textSize, FloatRect result);
  
  /**
   * IMAGE IMPORT/DECODE FUNCTIONS
   */

  /**
   * Decode an image from a stream.
   * 
   * @param s
   *          InputStream to read from.
   * @param inSampleSize
   *          Downscale factor for the decoded image.
   */
  public Image decodeImage(InputStream s, int inSampleSize) throws IOException;

}
