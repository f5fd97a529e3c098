/*
 * Builds a JSON object by chained name-value additions of null, numbers, strings or values,
 * finished with build.
 */
package app.radio;

import java.math.BigDecimal;

public interface JsonObjectBuilder {
     JsonObjectBuilder addNull(String name);

     JsonObjectBuilder add(String name, int value);

     JsonObjectBuilder add(String name, String value);

     JsonObjectBuilder add(String name, BigDecimal value);

     JsonObjectBuilder add(String name, JsonValue value);

     JsonObject build();
}
