package app.radio;

/**
 * A scene hosted by an Activity: lifecycle, drawing and touch callbacks.
 */
public interface Scene {

  public void onAttached();

  /**
   * Called with the display settings and factory before drawing begins.
   */
  public void init(DisplayConfig displayConfig,
      GraphicsFactory2 graphicsFactory2);

  public void onDraw(Canvas3 canvas3);

  public void onVisible(Callback callBack);

  /**
   * Returns true when the scene consumed the event.
   */
  public boolean onTouch(SimpleTouchEvent touchEvent2);

  public void onDetached();

  public void onHidden();

  public void onFocused();

  public void onDefocused();

  /**
   * Callback interface for the host of the scene.
   */
  public interface Callback {

    public void invalidate();

    public void onClick();

    /**
     * Asks for the given bounds to be redrawn.
     * 
     * @param bounds
     *          The bounds to redraw.
     */
    public void invalidateRect(IntRect bounds);

  }

}
