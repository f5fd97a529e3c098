/*
 * Builds a ten-band equalizer screen: an on/off checkbox, two buttons that set every band to 0 or
 * to -16, three preset switches, and one BandSlider per band ranging from -16 to 16. computeSize
 * picks one of three layouts from the space available. fitWidth and fitHeight then move margins,
 * gaps and slider sizes one pixel at a time between scaled minimum and maximum bounds, before
 * layoutParts measures the children and layoutMode places them. Each preset keeps its own row of
 * levels in presetValues: switching presets saves one row and loads another, and level changes
 * reach the attached ChangeListener as a fresh array.
 */
package app.radio;

/**
 * Ten-band equalizer panel with an enable toggle, two level buttons and preset selection.
 */
public class EqualizerPanel extends Container {

   /**
    * Only the length is used, and it fixes the band count at ten. LABELS must have the same
    * length, since each slider takes LABELS[n] as its caption.
    */
   private static final int[] SIZES = { 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384 };
   private static final String[] LABELS = { "32", "64", "128", "256", "512", "1K", "2K", "4K", "8K", "16K" };

   private static final String TAG4 = EqualizerPanel.class.getSimpleName();
   private Checkbox toggle;
   private PushButton lowButton;
   private PushButton highButton;
   private SelectionGroup levelControl;
   private ToggleSwitch[] presetButtons;
   private BandSlider[] bandViews;
   /**
    * A negative width after scaling makes computeSize use the whole screen size from DisplayConfig
    * instead.
    */
   public IntPoint defaultBounds = new IntPoint(-1, -1);
   /**
    * Each of these three arrays holds minimum, starting and maximum values at indexes 0, 1 and 2:
    * smallSizes for leftMargin, mediumSizes for innerGap and largeSizes for the band slider column
    * size.
    */
   public IntPoint[] smallSizes = {
      new IntPoint(2, 2, 1),
      new IntPoint(10, 10, 2),
      new IntPoint(30, 30, 1)
   };
   public IntPoint[] mediumSizes = {
           new IntPoint(5, 5, 1),
           new IntPoint(15, 15, 2),
           new IntPoint(30, 30, 1)
   };
   public IntPoint[] largeSizes = {
      new IntPoint(18, 100, 1),
      new IntPoint(24, 300, 2),
      new IntPoint(30, 460, 1)
   };

   /**
    * Copied into each BandSlider's trackSize, which BandSlider uses as the text size it starts
    * shrinking its labels from.
    */
   public ScalableInt bandGap = new ScalableInt(14, 2);

   // Band slider colors (inactive, active)
   public int[] fillColors = { 0xFF666666, 0xFFF86464 };
   public int[] trackColors = { 0xFF444444, 0xFF666666 };
   public int[] thumbColors = { 0xFF666666, 0xFF66AA66 };
   public int[] labelColors = { 0xFF777777, 0xFF77FF77 };
   public int[] shadowColors = { 0xAA888888, 0xAA888888 };

   /**
    * Size given to the enable checkbox; its y also counts toward the one-column control height.
    */
   public IntPoint titleSize = new IntPoint(48, 25, 2);
   // Enable toggle colors
   public int[] borderColors = { 0xFF444444, 0xFF666666, 0xFF666666 };
   public int[] bandColors = { 0xFF666666, 0xFFF86464, 0xFF64F864 };

   /**
    * Size of each level button and preset switch; its x also sets the button text size, at 15
    * percent of it.
    */
   public IntPoint bandSize = new IntPoint(38, 38, 2);
   public ScalableInt smallGap = new ScalableInt(1, 1);

   public ScalableInt largeGap = new ScalableInt(18, 2);

   // Button and preset switch colors
   public int[] panelColors = { 0xFF303030, 0xFF303030, 0xFF606060 };
   public int[] barColors = { 0xFF555555, 0xFF555555, 0xFF909090 };
   public int[] textColors = { 0xFF666666, 0xFFAAAAAA, 0xFF64F864 };

   /** Panel background color */
   public int backgroundColor2 = 0xFF222222;
   /** Color of the line drawn across the slider centers */
   public int foregroundColor = 0xFF662222;
   /**
    * Turns the package name into a resource folder, so for package app.radio this is /app/radio/
    * and the image paths below point inside it.
    */
   private String basePath = "/" + EqualizerPanel.class.getPackage().getName().replace('.', '/') + "/";
   public String lowImagePath = basePath + "eq_low.png";
   public String centerImagePath = basePath + "eq_center.png";

   private IntPoint contentBounds = new IntPoint();
   /**
    * Scaled copies of smallSizes, mediumSizes and largeSizes, refreshed on each computeSize; the
    * fit methods read index 0 as the floor and index 2 as the ceiling.
    */
   private IntPoint[] lowBounds = new IntPoint[3];
   private IntPoint[] midBounds = new IntPoint[3];
    private IntPoint[] highBounds = new IntPoint[3];

   // Layout mode: 0 = controls in a row above the sliders, 1 = controls in one column, 2 = controls in two columns
   private int mode = 0;
   /**
    * Working sizes for one layout pass: leftMargin spaces the sliders, innerGap spaces the
    * controls, sliderBounds sizes the checkbox, spacerBounds the buttons and switches, and
    * bandBounds each slider column.
    */
   private IntPoint leftMargin = new IntPoint();
   private IntPoint innerGap = new IntPoint();
   private IntPoint sliderBounds = new IntPoint();
   private IntPoint spacerBounds = new IntPoint();
   private IntPoint bandBounds = new IntPoint();
   private IntPoint resultBounds = new IntPoint();
    /** Starting point of the center line */
    private IntPoint markerTop = new IntPoint();
    /** Ending point of the center line */
    private IntPoint markerBottom = new IntPoint();

   /**
    * Starts as a listener with empty methods, so events before attach need no check; attach must
    * not pass null, because it is called without one.
    */
   private ChangeListener listener = new ChangeListener();

   /** Saved slider levels, one row per preset */
   private int[][] presetValues;


   /**
    * The enabled state is held by the checkbox, whose listener in initComponents carries it to the
    * other controls.
    */
   public void setEnabled(boolean enabled) {
      toggle.setChecked(enabled);
   } // end setEnabled

   public void attach(ChangeListener listener) {
      this.listener = listener;
   } // end attach

   /**
    * Sets every band, then stores the new levels into the selected preset's row, so switching away
    * and back keeps them. saveLevels already reports the levels, so the listener hears them twice.
    */
   public void setAllLevels(int level) {
      for (int n = 0; n < bandViews.length; n++) {
         bandViews[n].setLevel(level);
      }
      saveLevels(levelControl.getSelected());
      persistState();
   } // end setAllLevels

   /**
    * Replaces the preset table only when it has three rows and its first row has ten entries;
    * otherwise the old table stays. Either way, the selected preset's row is then loaded into the
    * sliders. The array is stored as given, not copied.
    */
   public void applyPresets(int[][] presets) {
      setPresetsIfValid(presets);
      restoreLevels(levelControl.getSelected());
   } // end applyPresets

   /**
    * Returns the same array the panel uses, so changes made by the caller alter the stored
    * presets.
    */
   public int[][] getPresets() {
      return presets();
   } // end getPresets

   public void setSelectedIndex(int index) {
      levelControl.setSelected(index);
   } // end setSelectedIndex

   public int getSelectedIndex() {
      return levelControl.getSelected();
   } // end getSelectedIndex

   /**
    * presetValues must be sized before initComponents, whose listeners index into it; every preset
    * starts at all zeros.
    */
   public EqualizerPanel() {
      presetButtons = new ToggleSwitch[3];
      bandViews = new BandSlider[SIZES.length];
      presetValues = new int[presetButtons.length][bandViews.length];
      initComponents();
   } // end EqualizerPanel constructor

   private void initComponents() {
      toggle = new Checkbox();
      toggle.setChecked(true);
      // Checking or unchecking enables or disables every other control and tells the listener.
      toggle.setListener(new Checkbox.CheckListener() {
         @Override
         public void onCheckedChanged(boolean checked) {
            setEnabledAll(checked);
         } // end onCheckedChanged
      }); // end toggle
      lowButton = new PushButton();
      // Sets every band to level 0 and stores that into the current preset.
      lowButton.setClickListener(new PushButton.ClickListener() {
         @Override
         public void onClick() {
            setAllLevels(0);
         }
      }); //

      highButton = new PushButton();
      // Sets every band to -16, the sliders' minimum, and stores that into the current preset.
      highButton.setClickListener(new PushButton.ClickListener() {
         @Override
         public void onClick() {
            setAllLevels(-16);
         }
      }); //

      levelControl = new SelectionGroup();
      for (int n = 0; n < presetButtons.length; n++) {
         // The switches are captioned 1, 2 and 3.
         presetButtons[n] = new ToggleSwitch("" + (n + 1));
         levelControl.addItem(presetButtons[n]);
      } // end for
      levelControl.setEnabled(toggle.isChecked());
      // Saves the current levels into row index, then loads row index2; doing it in the other
      // order would overwrite the current levels before they are saved.
      levelControl.setListener(new SelectionGroup.SelectionListener() {
         @Override
         public void onSelectionChanged(int index, int index2) {
            saveLevels(index);
            restoreLevels(index2);
         } // end on selection changed
      }); // end setListener
      for (int n = 0; n < bandViews.length; n++) {
         bandViews[n] = new BandSlider(-16, 16, 0, LABELS[n]);
         bandViews[n].attach(new BandSlider.LevelListener() {
            @Override
            public void onValueChanged(int value, boolean ui) {
               // Only changes flagged as coming from the user are reported here; code that sets
               // levels reports them itself through persistState.
               if (ui) {
                  persistState();
               } // end if
            } // end onValueChanged
         }); // end anonymous BandSlider.LevelListener class
      } // end for
   } // end initComponents

    /** Applies the computed sizes to the child widgets and measures them */
    private void layoutParts(DisplayConfig config, GraphicsFactory2 spec) {
      // Must run after fitWidth and fitHeight, since it copies their final sizes into the
      // children, and before layoutMode, which places the children by their measured bounds.
      toggle.size.copyFrom(sliderBounds);
      toggle.measure(config, spec);

      // Button text size is 15 percent of the switch width, in the same unit mode; a width of 38
      // gives 5.7.
      ScalableFloat fontSize = new ScalableFloat(bandSize.x * 0.15f, bandSize.mode);

      lowButton.minSize.copyFrom(spacerBounds);
      lowButton.cornerStyle.copyFrom(smallGap);
      lowButton.textStyle.copyFrom(fontSize);
      lowButton.padding.setBoundsWithMode(7, 7, 7, 7, 2);
      // The buttons are labeled with image paths: lowButton, which sets all bands to 0, shows the
      // center image, and highButton, which sets -16, shows the low image.
      lowButton.setLabel(centerImagePath);
      lowButton.measure(config, spec);
      highButton.minSize.copyFrom(spacerBounds);
      highButton.cornerStyle.copyFrom(smallGap);
      highButton.textStyle.copyFrom(fontSize);
      highButton.setLabel(lowImagePath);
      highButton.padding.setBoundsWithMode(7, 7, 7, 7, 2);
      highButton.measure(config, spec);

      /* Preset switches */
      for (ToggleSwitch s : presetButtons) {
         // Each switch track is as wide as a button.
         s.trackSpec.set(spacerBounds.x, spacerBounds.mode);
         s.strokeSpec.copyFrom(smallGap);
         s.labelTextSize.copyFrom(largeGap);
         s.measure(config, spec);
      } // end for

      /* Band sliders */
      for (BandSlider s : bandViews) {
         // Each slider column takes the fitted bandBounds; BandSlider then sizes its labels and
         // slider inside it.
         s.sizeLimit.copyFrom(bandBounds);
         s.trackSize.copyFrom(bandGap);
         s.measure(config, spec);
      } // end for

      // Re-applied on every layout, so changes to the public color arrays take effect then.
      applyColors();
   } // end layoutParts

   /** Pushes the color arrays to the child widgets */
   public void applyColors() {
      // Only array references are assigned, so later edits to array elements reach the children
      // too; the buttons need refresh and the sliders refreshColors to pick them up.
      toggle.thumbColors = bandColors;
      toggle.trackColors = borderColors;
      lowButton.faceColors = panelColors;
      lowButton.borderColors = barColors;
      lowButton.tintColors = textColors;
      lowButton.refresh();
      highButton.faceColors = panelColors;
      highButton.borderColors = barColors;
      highButton.tintColors = textColors;
      highButton.refresh();

      for (ToggleSwitch s : presetButtons) {
         s.fillColors = panelColors;
         s.strokeColors = barColors;
         s.textColors = textColors;
      }

      // BandSlider.refreshColors uses these fields differently from their names: labelColors
      // become the slider thumb, trackColors the track, thumbColors the fill, shadowColors the
      // thumb shadow, and fillColors the caption and readout colors.
      for (BandSlider s : bandViews) {
         s.textColors = labelColors;
         s.shadowColors = shadowColors;
         s.offColors = trackColors;
         s.thumbColors = thumbColors;
         s.onColors = fillColors;
         s.refreshColors();
      }
   } // end applyColors

   /** Places the child widgets for the given layout mode */
   private void layoutMode(int mode) {
      // In the row layout the order is the checkbox, a double gap, the two buttons, then the three
      // switches; the sliders go below, spaced by leftMargin.
      if (mode == 0) {
         // controls in a row, sliders below
         int x = leftMargin.x;
         int y = innerGap.y;
         IntRect bounds = toggle.getMeasuredBounds();
         super.addChild(toggle, x, y, bounds.width(), bounds.height());
         x += bounds.width() + innerGap.x * 2;
         bounds = lowButton.getMeasuredBounds();
         super.addChild(lowButton, x, y, bounds.width(), bounds.height());
         x += bounds.width() + innerGap.x;
         bounds = highButton.getMeasuredBounds();
         super.addChild(highButton, x, y, bounds.width(), bounds.height());
         x += bounds.width() + innerGap.x;

         for (ToggleSwitch view : presetButtons) {
            bounds = view.getMeasuredBounds();
            super.addChild(view, x, y, bounds.width(), bounds.height());
            x += bounds.width() + innerGap.x;
         } // end for
         // The row height is taken from lowButton, so the sliders sit one button height plus a gap
         // below the row.
         y += lowButton.getMeasuredBounds().height() + innerGap.y;
         x = leftMargin.x;
         for (BandSlider view : bandViews) {
            bounds = view.getBounds();
            super.addChild(view, x, y, bounds.width(), bounds.height());
            x += bounds.width() + leftMargin.x;
         } // end for
         // The center line runs at half the slider height, from the first slider's left edge to
         // the last one's right edge. Subtracting leftMargin.x drops the margin added after the
         // last slider.
         int lineY = y + bandViews[0].getBounds().height() / 2;
         markerTop.set(leftMargin.x, lineY);
         markerBottom.set(x - leftMargin.x, lineY);
      } else if (mode == 1) {
         // controls in one column left of the sliders
         int x = leftMargin.x;
         // The controls stack down one column; the sliders start one checkbox width plus a gap to
         // the right, at the top gap.
         int y = innerGap.y;
         IntRect bounds = toggle.getMeasuredBounds();
         super.addChild(toggle, x, y, bounds.width(), bounds.height());
         y += bounds.height() + innerGap.y * 2;
         bounds = lowButton.getMeasuredBounds();
         super.addChild(lowButton, x, y, bounds.width(), bounds.height());
         y += bounds.height() + innerGap.y;
         bounds = highButton.getMeasuredBounds();
         super.addChild(highButton, x, y, bounds.width(), bounds.height());
         y += bounds.height() + innerGap.y;
         for (ToggleSwitch view : presetButtons) {
            bounds = view.getMeasuredBounds();
            super.addChild(view, x, y, bounds.width(), bounds.height());
            y += bounds.height() + innerGap.y;
         } // end for
         int lineX = x + toggle.getMeasuredBounds().width() + innerGap.x;
         int lineY = innerGap.y + bandViews[0].getBounds().height() / 2;
         markerTop.set(lineX, lineY);
         for (BandSlider view : bandViews) {
            bounds = view.getBounds();
            super.addChild(view, lineX, innerGap.y, bounds.width(), bounds.height());
            lineX += bounds.width()  + leftMargin.x;
         } // end for
         markerBottom.set(lineX - leftMargin.x, lineY);
      } else {
         // controls in two columns left of the sliders
         int x = leftMargin.x;
         // The first column holds the checkbox and the two buttons; the second holds the three
         // switches from the top, and the sliders follow to the right.
         int y = innerGap.y;
         IntRect bounds = toggle.getMeasuredBounds();
         super.addChild(toggle, x, y, bounds.width(), bounds.height());
         y += presetButtons[0].getMeasuredBounds().height() + innerGap.y;
         bounds = lowButton.getMeasuredBounds();
         super.addChild(lowButton, x, y, bounds.width(), bounds.height());
         y += bounds.height() + innerGap.y;
         bounds = highButton.getMeasuredBounds();
         super.addChild(highButton, x, y, bounds.width(), bounds.height());
         x += + toggle.getMeasuredBounds().width() + innerGap.x * 1;
         y = innerGap.y;
         for (ToggleSwitch view : presetButtons) {
            bounds = view.getMeasuredBounds();
            super.addChild(view, x, y, bounds.width(), bounds.height());
            y += bounds.height() + innerGap.y;
         } // end for
         // bounds still holds the last switch's measured size here, so the sliders start one
         // switch width plus a gap past the second column.
         int lineX = x + bounds.width() + innerGap.x;
         int lineY = innerGap.y + bandViews[0].getBounds().height() / 2;
         markerTop.set(lineX, lineY);
         for (BandSlider view : bandViews) {
            bounds = view.getBounds();
            super.addChild(view, lineX, innerGap.y, bounds.width(), bounds.height());
            lineX += bounds.width() + leftMargin.x;
         } // end for
         markerBottom.set(lineX - leftMargin.x, lineY);
      } // end if
   } // end layoutMode

   /**
    * Picks a layout mode for the available space, fits the gaps and slider
    * sizes to it and lays out the child widgets.
    */
   @Override
   protected IntPoint computeSize(DisplayConfig config, GraphicsFactory2 spec) {
      // copyFromScaled resolves defaultBounds against the display; the default of -1 leaves x
      // negative, which selects the full screen.
      contentBounds.copyFromScaled(defaultBounds, config);
      if (contentBounds.x < 0) {
         contentBounds.x = config.width;
         contentBounds.y = config.height;
         contentBounds.mode = 0;
      } // end if
      // Each entry of a triple is resolved separately, so minimum, start and maximum all scale
      // with the display.
      for (int i = 0; i < lowBounds.length; i++) {
         lowBounds[i] = smallSizes[i].scaledCopy(config);
          midBounds[i] = mediumSizes[i].scaledCopy(config);
      } // end for
       // The working sizes begin at the starting values; the fit methods then move them toward
       // index 0 or index 2.
       leftMargin.copyFromScaled(lowBounds[1], config);
       innerGap.copyFromScaled(midBounds[1], config);
       sliderBounds.copyFromScaled(titleSize, config);
       spacerBounds.copyFromScaled(bandSize, config);
       bandBounds.copyFromScaled(largeSizes[1], config);
       for (int i = 0; i < highBounds.length; i++) {
           highBounds[i] = largeSizes[i].scaledCopy(config);
       } // end for

      // Mode 0 stays unless the width exceeds the height by more than the checkbox width plus a
      // gap. In that case the one-column layout is used if its controls fit the height at the
      // minimum vertical gap, for example 25 + 5*38 + 8*5 = 255 pixels; otherwise two columns are
      // used if wideWidth fits the width.
      mode = 0;
      if ((contentBounds.x - contentBounds.y) > (sliderBounds.x + innerGap.x)) {
         // Wide enough for the controls beside the sliders
         if (sliderBounds.y + spacerBounds.y * 5 + midBounds[0].y * 8 <= contentBounds.y) {
            mode = 1;
         } else if (wideWidth() <= contentBounds.x) {
            mode = 2;
         } // end if
      } // end if
      // Adjust sizes to fit the given screen size
       fitWidth();
       fitHeight();
       layoutParts(config, spec);
       layoutMode(mode);
       // The result is a new object, so callers cannot change resultBounds through it.
       resultBounds.setWithMode(widthFor(mode), heightFor(mode), 0);
           return new IntPoint(resultBounds.x, resultBounds.y);
   } // end computeSize

   // Adjust the width of the layout as needed up or down
   private void fitWidth() {
      // An exact fit also goes to shrinkWidth, whose loops then do nothing.
      int baseline = widthFor(mode);
      boolean increase = (baseline < contentBounds.x);
      if (increase) {
         growWidth(); // increase
      } else {
         shrinkWidth(); // decrease
      } // end if
   } // end fitWidth

   /**
    * Adds one pixel per round to leftMargin.x and innerGap.x, then to bandBounds.x if at least 15
    * pixels are still free, each capped at its maximum. It stops when fewer than 15 pixels are
    * spare or all three are capped. In mode 1 a full round costs 11 + 1 + 10 = 22 pixels, since
    * leftMargin counts eleven times and bandBounds ten times.
    */
   private void growWidth() {
      int testWidth = widthFor(mode);
      int maxWidth = contentBounds.x;

      if (testWidth < maxWidth) {
         boolean test1 = true, test2 = true, test3 = true;
         while (maxWidth - testWidth >= 15 && (test1 || test2 || test3)) {
             if (leftMargin.x + 1 <= lowBounds[2].x) {
                 leftMargin.x += 1;
             } else {
                 test1 = false;
             } // end if
             if (innerGap.x + 1 <= midBounds[2].x) {
                 innerGap.x += 1;
             } else {
                 test2 = false;
             } // end if
             testWidth = widthFor(mode);
             if (maxWidth - testWidth >= 15) {
                 if (bandBounds.x + 1 <= highBounds[2].x) {
                     bandBounds.x += 1;
                 } else {
                     test3 = false;
                 } // end if
                 testWidth = widthFor(mode);
             } // end if
         } // end while
      } // end if
   } // end growWidth

   /**
    * In mode 0 the two rows are fitted separately: innerGap.x shrinks while the control row is too
    * wide, then leftMargin.x and then bandBounds.x shrink while the slider row is too wide, none
    * going below its minimum. Other modes take one pixel from leftMargin.x, innerGap.x and
    * bandBounds.x in turn, checking the width after each, until it fits or all three are at their
    * minimum, which can leave the layout wider than the space.
    */
   private void shrinkWidth() {
      int maxWidth = contentBounds.x;
      if (mode == 0) {
         while (fixedWidth() > maxWidth && (innerGap.x - 1 >= midBounds[0].x)) {
             innerGap.x -= 1;
         } // end while
         while (sliderWidth() > maxWidth && (leftMargin.x - 1 >= lowBounds[0].x)) {
             leftMargin.x -= 1;
         } // end while
         while (sliderWidth() > maxWidth && (bandBounds.x - 1 >= highBounds[0].x)) {
             bandBounds.x -= 1;
         } // end while
      } else {
         boolean test1 = true, test2 = true, test3 = true;
         while (widthFor(mode) > maxWidth && (test1 || test2 || test3)) {
            if (leftMargin.x - 1 >= lowBounds[0].x) {
                leftMargin.x -= 1;
            } else {
                test1 = false;
            } // end if
             if (widthFor(mode) <= maxWidth) {
                 break;
             }
             if (innerGap.x - 1 >= midBounds[0].x) {
                 innerGap.x -= 1;
             } else {
                 test2 = false;
             } // end if
             if (widthFor(mode) <= maxWidth) {
                 break;
             }
             if (bandBounds.x - 1 >= highBounds[0].x) {
                 bandBounds.x -= 1;
             } else {
                 test3 = false;
             } // end if
         } // end while
      } // end if
   } // end shrinkWidth

   /**
    * Adjusts the vertical gap first, then hands the leftover height to the sliders.
    */
   private void fitHeight() {
      int calcHeight = heightFor(mode);
      boolean increase = (calcHeight < contentBounds.y);
      if (increase) {
         growHeight(); // increase
      } else if (calcHeight > contentBounds.y) {
         shrinkHeight(); // decrease
      } // end if
      // Give the remaining height to the sliders, within their limits
      int containerHeight = heightFor(mode);
      // In the column modes only the slider column counts, since shrinkHeight has already fitted
      // the controls column.
      if (mode != 0) {
         containerHeight = sliderHeight();
      } // end if
      // dy can be negative. For example, 600 pixels available and a slider column of 300 + 2*15 =
      // 330 give dy = 270, so bandBounds.y becomes 570 and is then clamped to the scaled maximum
      // from largeSizes[2].
      int dy = contentBounds.y - containerHeight;
      bandBounds.y += dy;
      if (bandBounds.y < highBounds[0].y) {
         bandBounds.y = highBounds[0].y;
      } else if (bandBounds.y > highBounds[2].y) {
         bandBounds.y = highBounds[2].y;
      } // end if
   } // end fitHeight

   /**
    * Widens innerGap.y one pixel at a time while at least 10 pixels of height are spare, the width
    * still fits and the gap is below its maximum.
    */
   private void growHeight() {
      int calcHeight = heightFor(mode);
      int calcWidth = widthFor(mode);
      int maxHeight = contentBounds.y;
      int maxWidth = contentBounds.x;
      Logger2.debug(TAG4, "doLayout_fitHeight_inc maxH=" + maxHeight + " w,h=" + calcWidth + "," + calcHeight + " gapW=" + innerGap.y);
      boolean test2 = true;
      while (maxHeight - calcHeight >= 10 && (calcWidth <= maxWidth) && test2) {
             if (innerGap.y + 1 <= midBounds[2].y) {
                 innerGap.y += 1;
             } else {
                 test2 = false;
             } // end if
             calcHeight = heightFor(mode);
             calcWidth = widthFor(mode);
      } // end while
   } // end growHeight

   /**
    * Modes 1 and 2 fit only the controls column (mediumHeight or largeHeight), since fitHeight
    * sizes the slider column afterwards. Mode 0 keeps innerGap.y at or above the starting value
    * midBounds[1].y rather than the minimum.
    */
   private void shrinkHeight() {
      int maxHeight = contentBounds.y;
      Logger2.debug(TAG4, "doLayout_fitHeight_dec");
      if (mode == 1) {
         while (mediumHeight() > maxHeight && (innerGap.y - 1 >= midBounds[0].y)) {
             innerGap.y -= 1;
         } // end while
      } else if (mode == 2) {
         while (largeHeight() > maxHeight && (innerGap.y - 1 >= midBounds[0].y)) {
             innerGap.y -= 1;
         } // end while
      } else {
         while (heightFor(mode) > maxHeight && (innerGap.y - 1 >= midBounds[1].y)) {
             innerGap.y -= 1;
         } // end while
      } // end if
   } // end shrinkHeight

   /**
    * Mode 0 needs the wider of the control row and the slider row. Mode 1 is a margin, the
    * checkbox, a gap and ten slider columns, each followed by a margin; mode 2 adds a switch
    * column and a second gap.
    */
   private int widthFor(int mode) {
      int slider, fix, width = 0, testWidth;
      if (mode == 0) {
         slider = sliderWidth();
         fix = fixedWidth();
         width = (slider > fix) ? slider : fix;
      } else if (mode == 1) {
          testWidth = leftMargin.x + sliderBounds.x + innerGap.x
                  + bandBounds.x * 10 + leftMargin.x * 10;
          width = testWidth;
      } else {
          width = wideWidth();
      } // end if
      return width;
   } // end widthFor


   /**
    * Control row of mode 0: a margin at each end, the checkbox, five button-sized controls and six
    * gaps.
    */
   private int fixedWidth() {
       return leftMargin.x + sliderBounds.x
               + spacerBounds.x * 5 + innerGap.x * 6 + leftMargin.x;
   } // end fixedWidth

   /**
    * Ten slider columns, with a margin before each and one after the last.
    */
   private int sliderWidth() {
       return bandBounds.x * 10 + leftMargin.x * 11;
   } // end sliderWidth

   private int wideWidth() {
      return leftMargin.x + sliderBounds.x + innerGap.x
              + spacerBounds.x + innerGap.x
              + bandBounds.x * 10 + leftMargin.x * 10;
   } // end wideWidth

   /**
    * Mode 0 stacks a gap, the control row, a gap, the sliders and a gap; the column modes take the
    * taller of the slider column and the controls column.
    */
   private int heightFor(int mode) {
      int slider, med, large, height = 0;
      if (mode == 0) {
          height = bandBounds.y + spacerBounds.y + innerGap.y * 3;
      } else if (mode == 1) {
         slider = sliderHeight();
          height = (slider > (med = mediumHeight())) ? slider : med;
      } else {
         slider = sliderHeight();
          height = (slider > (large = largeHeight())) ? slider : large;
      } // end if
      return height;
   } // heightFor

   /**
    * One-column controls: the checkbox, five button-sized controls and eight gaps.
    */
   private int mediumHeight() {
      return sliderBounds.y + spacerBounds.y * 5 + innerGap.y * 8;
   } // end mediumHeight

   /**
    * The two-column controls are as tall as the three stacked switches and four gaps.
    */
   private int largeHeight() {
      return spacerBounds.y * 3 + innerGap.y * 4;
   } // end largeHeight

   /**
    * The sliders, with a gap above and below.
    */
   private int sliderHeight() {
       return bandBounds.y + innerGap.y * 2;
   } // end sliderHeight

   @Override
   protected void drawContent(Canvas3 frame) {
       // The background is filled first so the center line is drawn over it; a density of 1.5
       // gives a 3 pixel line.
       frame.setColor(backgroundColor2);
      frame.setStyle(Canvas3.PaintStyle.FILL);
      frame.fillRect(super.getBounds());

      frame.setColor(foregroundColor);
      frame.setStyle(Canvas3.PaintStyle.LINE);
      // The line is two density units wide.
      frame.setStrokeWidth(Math.round(viewport.density * 2.0f));
      frame.drawLine(markerTop.x, markerTop.y, markerBottom.x, markerBottom.y);
    } // end drawContent

   // Private methods
   private void setEnabledAll(boolean enabled) {
      // Disabled sliders switch to their inactive label colors through setActive; the listener is
      // told last.
      lowButton.setEnabled(enabled);
      highButton.setEnabled(enabled);
      levelControl.setEnabled(enabled);
      for (BandSlider view : bandViews) {
         view.setActive(enabled);
      } // end for
      notifyEnabled(enabled);
   } // end setEnabledAll

   /**
    * buttonIndex must be 0 to 2, one preset row. Copies each band's current level into that row
    * and reports the levels.
    */
   private void saveLevels(int buttonIndex) {
      for (int n = 0; n < bandViews.length; n++) {
         presetValues[buttonIndex][n] = bandViews[n].getLevel();
      } // end for
      persistState();
   } // end saveLevels

   /**
    * buttonIndex must be 0 to 2. Loads that row into the sliders and reports the levels.
    */
   private void restoreLevels(int buttonIndex) {
      for (int n = 0; n < bandViews.length; n++) {
         bandViews[n].setLevel(presetValues[buttonIndex][n]);
      } // end for
      persistState();
   } // end restoreLevels

   private void setPresetsIfValid(int[][] values) {
      // An empty table fails the length test before values[0] is read.
      if (values.length == presetButtons.length && values[0].length == bandViews.length) {
         presetValues = values;
      } // end if
   } // end setPresetsIfValid

   private int[][] presets() {
      return presetValues;
   } // end presets

   /**
    * Builds a new array on each call, so the listener may keep it.
    */
   private void persistState() {
      int[] levels = new int[bandViews.length];
      for (int n = 0; n < bandViews.length; n++) {
         levels[n] = bandViews[n].getLevel();
      } // end for
      listener.onLevelsChanged(levels);
   } // end persistState

   private void notifyEnabled(boolean on) {
      listener.onEnabledChanged(on);
   } // end notifyEnabled

   /**
    * Base listener with empty methods; a subclass overrides only the events it needs.
    */
   public static class ChangeListener {

      public void onEnabledChanged(boolean on) {
         // Do nothing
      } // end onEnabledChanged

      public void onLevelsChanged(int[] levels) {
         // Do nothing
      } // end onLevelsChanged

   } // end ChangeListener

} // end EqualizerPanel class
