package app.radio;

/**
 * Value in pixels (unit 0), density units (unit 1) or scaled density units (unit 2).
 */
public class ScalableInt {
   public int value;
   public int unit = 0;

   public ScalableInt() { }

   public ScalableInt(int value) {
      this.value = value;
   } // end ScalableInt

   public ScalableInt(int value, int unit) {
      this.value = value;
      this.unit = unit;
   } // end ScalableInt

   /**
    * The result is rounded to the nearest pixel and has unit 0; for example 7 at scaled density
    * 1.5 gives 10.5, rounded to 11.
    */
   public ScalableInt resolved(DisplayConfig scaleBy) {
      if (unit == 1) {
         return new ScalableInt(Math.round(value * scaleBy.density));
      } else if (unit == 2) {
         return new ScalableInt(Math.round(value * scaleBy.scaledDensity));
      } else {
         return new ScalableInt(value);
      } // end if
   } // end resolved

   public void copyFrom(ScalableInt p) {
      value = p.value;
      unit = p.unit;
   } // end copyFrom

   public void set(int value, int unit) {
      this.value = value;
      this.unit = unit;
   } // end set

   /**
    * Rounds to the nearest pixel, so small values can become 0 at low density, for example 1 at
    * density 0.4.
    */
   public int resolve(DisplayConfig config) {
      int resolvedValue;
      if (unit == 1) {
         resolvedValue = Math.round(value * config.density);
      } else if (unit == 2) {
         resolvedValue = Math.round(value * config.scaledDensity);
      } else {
         resolvedValue = value;
      } // end if
      return resolvedValue;
   } // end resolve

   @Override
   public String toString() {
      return "val=" + value + " unit=" + unit;
   } // end toString
} // end ScalableInt class
