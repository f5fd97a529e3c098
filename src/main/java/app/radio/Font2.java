package app.radio;

/**
 * Wrapper for platform-dependent font objects.
 */
public interface Font2 {

  /**
   * Returns the platform typeface object, so callers must cast it to the platform type.
   */
  public Object getTypeface();

  public enum FontStyle {
    NORMAL, BOLD, BOLD_ITALIC, ITALIC
  }

}
