package app.radio;

/**
 * Vertical level slider with a caption above it and a level readout below it.
 */
public class BandSlider extends Container {

   private static final String TAG5 = BandSlider.class.getSimpleName();

   /** Typeface for both labels */
   public Font2 font;
   /** Size of the whole column */
   public IntPoint sizeLimit = new IntPoint(25, 250, 2);
   /** Gap between the labels and the slider */
   public ScalableInt padding = new ScalableInt(5, 1);
   /** Largest label text size */
   public ScalableInt trackSize = new ScalableInt(20, 2);

   /** Label colors (inactive, active) */
    public int[] onColors = { 0xFF666666, 0xFFF86464 };
   /** Slider track colors */
    public int[] offColors = { 0xFF444444, 0xFF666666 };
   /** Slider fill colors */
    public int[] thumbColors = { 0xFF666666, 0xFF66AA66 };
   /** Slider thumb colors */
   public int[] textColors = { 0xFF777777, 0xFF77FF77 };
   /** Slider thumb shadow colors */
   public int[] shadowColors = { 0xAA888888, 0xAA888888 };

   private Font2 labelView;
   private TextView2 levelLabel;
    private TextView2 valueLabel;
   private int labelGap;
   private int baseTextSize;
   private IntPoint bounds5 = new IntPoint();

   private boolean active = true;
   private Slider slider;
   private String text;

   private LevelListener listener = new LevelListener();

   public BandSlider(int minVal, int maxVal, int initialVal, String text) {
      levelLabel = new TextView2();
      valueLabel = new TextView2();
      slider = new Slider(minVal, maxVal, initialVal);
      this.text = text;
      slider.setListener(new Slider.ValueListener() {
         @Override
         public void onValueChanged(int value, boolean ui) {
            onLevelChanged(value, ui);
         } // end onValueChanged
      }); // end anonymous Slider.ValueListener() class
      refreshColors();
   } // end BandSlider constructor

   public void refreshColors() {
       slider.trackColors = offColors;
       slider.filledColors = thumbColors;
       slider.thumbColors = textColors;
       slider.thumbShadowColors = shadowColors;
       updateLabelColor();
   } // end refreshColors

   public void attach(LevelListener listener) {
      this.listener = listener;
   } // end attach

   public void setLevel(int level) {
      slider.setValue(level);
   } // end setLevel

   public int getLevel() {
      return slider.getValue();
   } // end getLevel

   public void setActive(boolean active) {
      // Returns early when nothing changes, so repeated calls do not redraw.
      if (active == this.active) {
         return;
      } // end if
      this.active = active;
      if (slider != null) {
         slider.setEnabled(active);
         updateLabelColor();
         host.invalidate();
      } // end if
   } // end setActive

   @Override
    protected IntPoint computeSize(DisplayConfig config, GraphicsFactory2 spec) {
      // The column size is scaled once per measure; text sizes come from the same config.
      bounds5 = sizeLimit.scaledCopy(config);
      labelGap = padding.resolve(config);
      labelView = font;
      baseTextSize = trackSize.resolve(config);
      int textSize = baseTextSize;
      IntPoint textBounds;
      // Shrink the text until a three-character label fits the column width
      while (true) {
          textBounds = levelLabel.measureText("256", null, textSize, true, config, spec);
         if (textBounds.x <= bounds5.x)
            break;
         textSize--;
      } // end while
      levelLabel.layoutSize.setWithMode(bounds5.x, textBounds.y, 0);
      levelLabel.typeface = labelView;
      levelLabel.textSizeSpec.set(textSize, 0);
      levelLabel.wrapText = true;
      levelLabel.setText(formatLevel(slider.getValue()));
      textBounds = levelLabel.measure(config, spec);
      valueLabel.layoutSize.copyFrom(levelLabel.layoutSize);
      valueLabel.typeface = labelView;
      valueLabel.textSizeSpec.set(textSize, 0);
      valueLabel.wrapText = true;
      valueLabel.setText(text);
      IntPoint textBounds2 = valueLabel.measure(config, spec);
      // The slider gets what is left of the column after both labels and two label gaps.
      slider.size.setWithMode(bounds5.x, bounds5.y - textBounds.y - textBounds2.y - labelGap * 2, 0);
      IntPoint sliderBounds = slider.measure(config, spec);
      updateLabelColor();

      // The caption goes on top and the level readout at the bottom, each placed with the other
      // label's measured size; both share one layout size, so the sizes match.
      super.addChild(valueLabel, 0, 0, textBounds.x, textBounds.y);
      int y = 0 + textBounds.y + labelGap;
      super.addChild(slider, 0, y, sliderBounds.x, sliderBounds.y);
      y += sliderBounds.y + labelGap;
      super.addChild(levelLabel, 0, y, textBounds2.x, textBounds2.y);
      return bounds5;
   } // end computeSize


   private void onLevelChanged(int value, boolean ui) {
      levelLabel.setText(formatLevel(value));
      host.invalidate();
      listener.onValueChanged(value, ui);
   } // end onLevelChanged

   private String formatLevel(int value) {
      // Positive levels get a leading "+", zero shows "-", negative levels keep their own minus
      // sign.
      return (value > 0) ? "+" + value : (value == 0) ? "-" : "" + value;
   } // end formatLevel

   private void updateLabelColor() {
      int n = active ? 1 : 0;
       // Both labels take the caption color for the current state: index 1 when active, index 0
       // when inactive.
       levelLabel.color = onColors[n];
       valueLabel.color = onColors[n];
   } // end updateLabelColor

   public static class LevelListener {

      public void onValueChanged(int value, boolean ui) {
         // Do nothing
      } // end onValueChanged

   } // end LevelListener

} // end BandSlider class
