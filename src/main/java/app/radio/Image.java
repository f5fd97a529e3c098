package app.radio;

/**
 * Interface for platform image objects.
 */
public interface Image {

  public int getWidth();

  public int getHeight();
  
  public Canvas3 getCanvas();
  
  /**
   * Returns the platform bitmap behind this image.
   */
  public Object getNative();
}
