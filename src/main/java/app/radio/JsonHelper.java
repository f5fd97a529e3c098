package app.radio;

import javax.annotation.concurrent.ThreadSafe;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods for common tasks with JSON.
 */
@ThreadSafe
public final class JsonHelper {
  private static final Converter<Map<String, ?>> mapConverter = new MapConverter();

  /**
   * Convert the values in a JSON array to a List of Strings.
   * 
   * @param array the JSON array to convert
   * @param defaultValue not used.
   * @return a List of Strings, or an empty list if {@code array} is null.
   */
  public static List<String> toStringList(JSONArray array,
      List<String> defaultValue) throws JSONException {
    // A fresh list is built on every call, even for a null array, so callers may change the result
    // without touching any shared state.
    List<String> result = new ArrayList<String>();
    if (array == null) {
      return result;
    }

    for (int i = 0; i < array.length(); i++) {
      // getString coerces non-string items such as numbers and booleans to their string form, and
      // throws JSONException for an index holding JSON null.
      result.add(array.getString(i));
    }

    return result;
  }

  /**
   * Read a list of strings from a JSON formatted stream.
   * 
   * <p>The list should be a JSON array, where each item is a string.
   */
  public static List<String> readStringList(JsonReader jsonReader) throws IOException {
    List<String> resultList = new ArrayList<String>();
    // The reader must be positioned at the start of an array; any non-string item makes nextString
    // throw, leaving the reader partway through the array.
    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      resultList.add(jsonReader.nextString());
    }
    jsonReader.endArray();
    return resultList;
  }

  /**
   * Read a map of string key/value pairs from a JSON formatted stream.
   * 
   * <p>The map should be a JSON object where all values are JSON strings.
   */
  public static Map<String, String> readStringMap(JsonReader jsonReader)
      throws IOException {
    // A key that appears twice keeps its last value, because put overwrites the earlier entry.
    Map<String, String> resultMap = new HashMap<String, String>();
    jsonReader.beginObject();
    while (jsonReader.hasNext()) {
      resultMap.put(jsonReader.nextName(), jsonReader.nextString());
    }
    jsonReader.endObject();
    return resultMap;
  }

  /**
   * Read a JSONObject from the given stream.
   * 
   * <p>Numbers are read as doubles.
   * 
   * @throws IOException if there's a problem reading data.
   * @throws JSONException if there's a problem creating the JSONObject.
   */
  public static JSONObject readJsonObject(JsonReader jsonReader)
      throws IOException, JSONException {
    JSONObject json = new JSONObject();

    jsonReader.beginObject();
    // Each name is read before peek, so the token that follows is the value belonging to that
    // name.
    while (jsonReader.hasNext()) {
      String name = jsonReader.nextName();
      JsonToken token = jsonReader.peek();

      if (JsonToken.BEGIN_ARRAY.equals(token)) {
        json.put(name, readJsonArray(jsonReader));
      } else if (JsonToken.BEGIN_OBJECT.equals(token)) {
        json.put(name, readJsonObject(jsonReader));
      } else if (JsonToken.BOOLEAN.equals(token)) {
        json.put(name, jsonReader.nextBoolean());
      } else if (JsonToken.NUMBER.equals(token)) {
        // Every number becomes a double, so integers above 2^53 lose precision; for example
        // 9007199254740993 comes back as 9007199254740992.
        json.put(name, jsonReader.nextDouble());
      } else if (JsonToken.STRING.equals(token)) {
        json.put(name, jsonReader.nextString());
      } else {
        // A JSON null value ends up here, so an object that contains null cannot be read at all.
        throw new IllegalStateException("unexpected json token: " + token);
      }
    }
    jsonReader.endObject();

    return json;
  }

  /**
   * Read a JSON array from the given stream.
   * 
   * <p>Numbers are read as doubles.
   * 
   * @throws IOException if there's a problem reading data.
   * @throws JSONException if there's a problem creating the JSONArray.
   */
  public static JSONArray readJsonArray(JsonReader jsonReader)
      throws IOException, JSONException {
    JSONArray arr = new JSONArray();

    jsonReader.beginArray();
    while (jsonReader.hasNext()) {
      JsonToken token = jsonReader.peek();

      // Nested arrays and objects recurse, so the stack depth grows with the nesting depth of the
      // input.
      if (JsonToken.BEGIN_ARRAY.equals(token)) {
        arr.put(readJsonArray(jsonReader));
      } else if (JsonToken.BEGIN_OBJECT.equals(token)) {
        arr.put(readJsonObject(jsonReader));
      } else if (JsonToken.BOOLEAN.equals(token)) {
        arr.put(jsonReader.nextBoolean());
      } else if (JsonToken.NUMBER.equals(token)) {
        // Numbers are always stored as doubles.
        arr.put(jsonReader.nextDouble());
      } else if (JsonToken.STRING.equals(token)) {
        arr.put(jsonReader.nextString());
      } else {
        // As in readJsonObject, a null element or any other unexpected token aborts the whole
        // read.
        throw new IllegalStateException("unexpected json token: " + token);
      }
    }
    jsonReader.endArray();

    return arr;
  }

  /**
   * Convert an object to JSON.
   * 
   * <p>Objects passed in must be some combination of:
   * <ul>
   * <li>JsonSerializable object
   * <li>String, Number, boolean
   * <li>a List or Map made of the above
   * </ul>
   * 
   * @param o the object to convert to JSON format
   * @return a JSON string representing the given object, or {@code null} if a JSON string cannot
   *     be created.
   */
  public static String toJson(JsonSerializable o) {
    return toJsonString(o);
  }

  /**
   * Convert an object to a JSON string.
   * 
   * <p>Objects passed in must be some combination of:
   * <ul>
   * <li>JsonSerializable object
   * <li>String, Number, boolean
   * <li>a List or Map made of the above
   * </ul>
   * 
   * @param o the object to convert to JSON format
   * @return a JSON string representing the given object, or {@code null} if a JSON string cannot
   *     be created.
   */
  private static String toJsonString(Object o) {
    // A null input gives null rather than the text "null", which matches the null returned on a
    // write failure.
    if (o == null) {
      return null;
    }
    StringWriter stringWriter = new StringWriter();
    try {
      JsonWriter writer = new JsonWriter(stringWriter);
      writeValue(writer, o);
      // Closing the writer checks that the document is complete; unbalanced output from writeTo
      // fails here and is logged.
      writer.close();
    } catch (IOException exception) {
      AdLog.error("Error when writing JSON.", exception);
      return null;
    }

    return stringWriter.toString();
  }

  /**
   * Utility method to write a JSONObject to a JsonWriter.
   * 
   * <p>Recursively writes all fields, including nested objects and arrays. Fields may be of type
   * String, Number, Boolean, JSONObject or JSONArray.
   * 
   * @throws IOException if there is a problem writing data.
   */
  public static void writeJsonObject(JsonWriter writer, JSONObject json)
      throws IOException {
    try {
      writer.beginObject();
      // Keys come out in the iteration order of JSONObject, which is not guaranteed to match
      // insertion order.
      Iterator<String> keys = json.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        Object val = json.get(key);

        if (val instanceof String) {
          writer.name(key).value((String) val);
        } else if (val instanceof Number) {
          writer.name(key).value((Number) val);
        } else if (val instanceof Boolean) {
          writer.name(key).value((Boolean) val);
        } else if (val instanceof JSONObject) {
          // name() returns the same writer, so the nested value is written directly under this
          // key.
          writeJsonObject(writer.name(key), (JSONObject) val);
        } else if (val instanceof JSONArray) {
          writeJsonArray(writer.name(key), (JSONArray) val);
        } else {
          // This covers JSONObject.NULL, which is not one of the handled types, so a null field
          // cannot be written and the failure surfaces as an IOException.
          throw new JSONException("unable to write field: " + val);
        }
      }
      writer.endObject();
    } catch (JSONException exception) {
      // Wrapping the JSONException means callers only ever need to handle IOException.
      throw new IOException(exception);
    }
  }

  /**
   * Write a JSON array from the given JSONArray object.
   * 
   * @throws IOException if there is a problem writing data.
   */
  private static void writeJsonArray(JsonWriter writer, JSONArray array)
      throws IOException {
    try {
      writer.beginArray();
      for (int i = 0; i < array.length(); i++) {
        Object val = array.get(i);

        if (val instanceof String) {
          writer.value((String) val);
        } else if (val instanceof Number) {
          writer.value((Number) val);
        } else if (val instanceof Boolean) {
          writer.value((Boolean) val);
        } else if (val instanceof JSONObject) {
          writeJsonObject(writer, (JSONObject) val);
        } else if (val instanceof JSONArray) {
          writeJsonArray(writer, (JSONArray) val);
        } else {
          throw new JSONException("unable to write field: " + val);
        }
      }
      writer.endArray();
    } catch (JSONException exception) {
      throw new IOException(exception);
    }
  }

  // Write an object value, where value can be null, a Number, Boolean, String, JsonSerializable, Map, or List.
  // Any other type is written as null.
  private static void writeValue(JsonWriter writer, Object value) throws IOException {
    if (value == null) {
      // Unlike toJsonString, a nested null is written as a JSON null.
      writer.nullValue();
    } else if (value instanceof Number) {
      writer.value((Number) value);
    } else if (value instanceof Boolean) {
      writer.value((Boolean) value);
    } else if (value instanceof String) {
      writer.value((String) value);
    } else if (value instanceof JsonSerializable) {
      ((JsonSerializable) value).writeTo(writer);
    } else if (value instanceof Map) {
      writer.beginObject();
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
        Object key = entry.getKey();
        // Entries whose key is not a String are skipped silently, key and value alike, so the
        // object can come out with fewer fields than the map had.
        if (key instanceof String) {
          Object innerValue = entry.getValue();
          writeValue(writer.name((String) key), innerValue);   // Recursive call
        }
      }
      writer.endObject();
    } else if (value instanceof List) {
      writer.beginArray();
      for (Object listValue : (List<?>) value) {
        writeValue(writer, listValue);   // Recursive call
      }
      writer.endArray();
    } else {
      // Any other type is written as null instead of failing, so a bad value never aborts the
      // document.
      writer.nullValue();
    }
  }

  /**
   * Return the JSONObject stored under {@code path}, creating and storing an empty one if there is
   * no JSONObject there.
   * 
   * @throws JSONException if there is a problem storing the empty object.
   */
  public static JSONObject getOrCreateObject(JSONObject toModify, String path)
      throws JSONException {
    JSONObject result;

    try {
      // getJSONObject throws both when the key is absent and when it holds a value that is not an
      // object; in the second case that value is replaced.
      result = toModify.getJSONObject(path);
    } catch (JSONException ex) {
      result = new JSONObject();
      toModify.put(path, result);
    }

    return result;
  }

  /**
   * Create a {@code JSONObject} with the given field name and value.
   * 
   * @param name the key for storing the value.
   * @param value the value to be stored.
   * @return a {@code JSONObject} with the given {@code name} and {@code value}.
   */
  public static JSONObject wrapValue(String name, Object value)
      throws JSONException {
    JSONObject result = new JSONObject();
    result.put(name, value);
    return result;
  }

  /**
   * Get {@code JSONObject} at location {@code path}.
   * 
   * @param json the object from which to retrieve the value.
   * @param path the location of the value to return. Use multiple items to traverse nested objects.
   * @return the value at {@code path}, or {@code null} if the path doesn't exist.
   */
  public static JSONObject optNestedObject(JSONObject json, String... path) {
    JSONObject container = traverseObjects(json, path);
    // An empty path makes path.length - 1 negative here and throws ArrayIndexOutOfBoundsException.
    return container == null ? null : container.optJSONObject(path[path.length - 1]);
  }

  /**
   * Get {@code boolean} at location {@code path}.
   * 
   * @param defaultVal not used.
   * @param json the object from which to retrieve the value.
   * @param path the location of the value to return. Use multiple items to traverse nested objects.
   * @return the value at {@code path}, or {@code false} if the path doesn't exist or {@code json}
   *     is {@code null}.
   */
  public static boolean optNestedBoolean(boolean defaultVal, JSONObject json,
      String... path) {
    JSONObject container = traverseObjects(json, path);
    // The same empty-path rule applies; a missing or non-boolean value gives false.
    return container == null ? false : container.optBoolean(path[path.length - 1], false);
  }

  // Traverse the given path and return the object that contains the last piece of the path,
  // or {@code null} if the path doesn't exist.
  private static JSONObject traverseObjects(JSONObject json, String[] path) {
    JSONObject container = json;

    // Only the first path.length - 1 segments are walked; the caller looks up the last one itself.
    for (int i = 0; i < path.length - 1; i++) {
      if (container == null) {
        return null;
      }
      // A segment that is missing or not an object yields null, and the loop returns null on its
      // next pass.
      container = container.optJSONObject(path[i]);
    }

    return container;
  }

}
