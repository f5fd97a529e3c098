/*
 * Defines the common type of all JSON values, the ValueType enum that tags them, and shared
 * singleton values for null, true and false. Each singleton's equals compares only the value type,
 * so any JsonValue reporting the same type counts as equal to it. Each singleton's hashCode comes
 * from its ValueType, which keeps equal values hashing alike. toString gives the JSON literal
 * text.
 */
package app.radio;

public interface JsonValue {
    /**
     * Shared instance for JSON null, with text form "null".
     */
    JsonValue NULL_VALUE = new JsonValue() {
        public ValueType getValueType() {
            return ValueType.NULL;
        }

        public boolean equals(Object other) {
            // Example: some other JsonValue whose getValueType returns NULL is equal to
            // NULL_VALUE, even though the two are different objects.
            if (!(other instanceof JsonValue)) {
                return false;
            } else {
                JsonValue value = (JsonValue)other;
                return this.getValueType().equals(value.getValueType());
            }
        }

        public int hashCode() {
            return ValueType.NULL.hashCode();
        }

        public String toString() {
            return "null";
        }
    };
    JsonValue TRUE_VALUE = new JsonValue() {
        public ValueType getValueType() {
            return ValueType.TRUE;
        }

        public boolean equals(Object other) {
            if (!(other instanceof JsonValue)) {
                return false;
            } else {
                JsonValue value = (JsonValue)other;
                return this.getValueType().equals(value.getValueType());
            }
        }

        public int hashCode() {
            return ValueType.TRUE.hashCode();
        }

        public String toString() {
            return "true";
        }
    };
    JsonValue FALSE_VALUE = new JsonValue() {
        public ValueType getValueType() {
            return ValueType.FALSE;
        }

        public boolean equals(Object other) {
            if (!(other instanceof JsonValue)) {
                return false;
            } else {
                JsonValue value = (JsonValue)other;
                return this.getValueType().equals(value.getValueType());
            }
        }

        public int hashCode() {
            return ValueType.FALSE.hashCode();
        }

        public String toString() {
            return "false";
        }
    };


    ValueType getValueType();

    @Override
    String toString();

    public enum ValueType {
        ARRAY,
        OBJECT,
        STRING,
        NUMBER,
        TRUE,
        FALSE,
        NULL
    }
}
