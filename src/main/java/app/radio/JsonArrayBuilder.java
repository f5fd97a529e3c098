/*
 * Builds a JSON array by chained appends of null, numbers, strings or values.
 */
package app.radio;

import java.math.BigDecimal;

public interface JsonArrayBuilder {
     JsonArrayBuilder addNull();

     JsonArrayBuilder add(int value);

     JsonArrayBuilder add(String value);

     JsonArrayBuilder add(BigDecimal value);

     JsonArrayBuilder add(JsonValue value);

     JsonArray build();
}
