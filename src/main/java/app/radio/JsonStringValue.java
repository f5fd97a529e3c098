package app.radio;

/**
 * A JSON string; toString gives it quoted and escaped as in JSON text.
 */
final class JsonStringValue implements JsonString {
  private final String value;

  JsonStringValue(String value) {
    this.value = value;
  }

  @Override
  public String getString() {
    return value;
  }

  @Override
  public JsonValue.ValueType getValueType() {
    return JsonValue.ValueType.STRING;
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof JsonString && value.equals(((JsonString) obj).getString());
  }

  @Override
  public int hashCode() {
    return value.hashCode();
  }

  @Override
  public String toString() {
    return JsonStreamWriter.quote(value);
  }
}
