/*
 * Holds JSON numbers in two forms: a plain int, or an arbitrary BigDecimal, both made through the
 * create factories. The shared base defines equality, hashing, text and int conversion in terms of
 * bigDecimalValue, so the two forms compare by the same rule.
 */
package app.radio;

import java.math.BigDecimal;

abstract class JsonNumber2 implements JsonNumber {

    static JsonNumber create(int value) {
        return new IntNumber(value);
    }

    static JsonNumber create(BigDecimal value) {
        return new BigDecimalNumber(value);
    }

    @Override
    public int intValue() {
        // BigDecimal.intValue drops any fraction and keeps only the low 32 bits, so 3.9 becomes 3.
        return bigDecimalValue().intValue();
    }

    @Override
    public JsonValue.ValueType getValueType() {
        return JsonValue.ValueType.NUMBER;
    }

    @Override
    public int hashCode() {
        return bigDecimalValue().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JsonNumber)) {
            return false;
        }
        JsonNumber other = (JsonNumber) obj;
        // BigDecimal.equals also compares scale: an int 2 equals BigDecimal "2" but not "2.0".
        // hashCode follows the same rule, so the two stay consistent.
        return bigDecimalValue().equals(other.bigDecimalValue());
    }

    @Override
    public String toString() {
        return bigDecimalValue().toString();
    }

    static final class IntNumber extends JsonNumber2 {
        private BigDecimal bigDecimal;
        private final int value;
        IntNumber(int intValue) { value = intValue; }

        @Override
        public int intValue() {
            return value;
        }

        @Override
        public BigDecimal bigDecimalValue() {
            // The BigDecimal is built on the first call and reused after that.
            return bigDecimal == null ? (bigDecimal = new BigDecimal(value)) :
                                        bigDecimal;
        }

        @Override
        public String toString() {
            // Formats the int directly, skipping the BigDecimal; the result matches it, for
            // example 42 gives "42".
            return Integer.toString(value);
        }
    }

    static final class BigDecimalNumber extends JsonNumber2 {
        private final BigDecimal value;
        BigDecimalNumber(BigDecimal bigDecimalValue) {
            value = bigDecimalValue;
        }
        @Override
        public BigDecimal bigDecimalValue() { return value; }
    }
}
