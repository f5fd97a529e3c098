package app.radio;

/**
 * A scene hosted by an Activity: lifecycle, drawing and touch callbacks.
 */
public interface Scene {

  public void onCreate();

  /**
   * Called with the display settings and factory before drawing begins.
   */
  public void init(DisplayConfig displayConfig,
      GraphicsFactory2 graphicsFactory2);

  public void onDraw(Canvas3 canvas3);

  public void setCallback(Callback callBack);

  /**
   * Returns true when the scene consumed the event.
   */
  public boolean onTouch(SimpleTouchEvent touchEvent2);

  public void onResume();

  public void onPause();

  public void onStop();

  public void onDestroy();

  /**
   * Callback interface for the host of the scene.
   */
  public interface Callback {

    public void onStart();

    public void onFinish();

    /**
     * Receive notification of a bounds change.
     * 
     * @param bounds
     *          The new bounds.
     */
    public void onSizeChanged(IntRect bounds);

  }

}
