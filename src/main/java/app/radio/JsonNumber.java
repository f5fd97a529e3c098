/*
 * A JSON number, readable as an int, as a BigDecimal, or as text.
 */
package app.radio;

import java.math.BigDecimal;

public interface JsonNumber extends JsonValue {
     int intValue();

     BigDecimal bigDecimalValue();

     @Override
     String toString();
}
