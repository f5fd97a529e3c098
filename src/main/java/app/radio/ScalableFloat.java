package app.radio;

/**
 * Value in pixels (unit 0), density units (unit 1) or scaled density units (unit 2).
 */
public class ScalableFloat {
   public float value;
   public int unit = 0;

   public ScalableFloat() { }

   public ScalableFloat(float value) {
      this.value = value;
   } // end ScalableFloat constructor

   public ScalableFloat(float value, int unit) {
      this.value = value;
      this.unit = unit;
   } // end ScalableFloat constructor

   public void copyFrom(ScalableFloat p) {
      value = p.value;
      unit = p.unit;
   } // end copyFrom

   /**
    * Unit 1 multiplies by density, unit 2 by scaled density, and any other unit returns the value
    * as it is; for example 10 at density 2.5 gives 25.
    */
   public float resolve(DisplayConfig config) {
      float resolvedValue;
      if (unit == 1) {
         resolvedValue = value * config.density;
      } else if (unit == 2) {
         resolvedValue = value * config.scaledDensity;
      } else {
         resolvedValue = value;
      } // end if
      return resolvedValue;
   } // end resolve

   /**
    * The result is in pixels with unit 0, so resolving it again leaves it unchanged.
    */
   public ScalableFloat resolved(DisplayConfig scaleBy) {
      if (unit == 1) {
         return new ScalableFloat(value * scaleBy.density);
      } else if (unit == 2) {
         return new ScalableFloat(value * scaleBy.scaledDensity);
      } else {
         return new ScalableFloat(value);
      } // end if
   } // end resolved
} // end ScalableFloat class
