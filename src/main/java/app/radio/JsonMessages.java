package app.radio;

/**
 * Messages of the JSON builders.
 */
final class JsonMessages {

  static String arrayValueNull() {
    return "Array value must not be null";
  }

  static String objectNameNull() {
    return "Object member name must not be null";
  }

  static String objectValueNull() {
    return "Object member value must not be null";
  }
}
