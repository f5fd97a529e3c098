/*
 * Builds JSON objects member by member and turns them into read-only map views. Names and values
 * are checked for null before storage, and each failure has its own message. The member map is
 * created only on the first add. Build wraps it, or a shared empty map, and then drops the
 * builder's reference, so later adds fill a new map and never alter an object already built. The
 * built object reads members through typed getters and serializes itself with the shared buffer
 * pool.
 */
package app.radio;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class JsonObjectBuilder2 implements JsonObjectBuilder {

  /**
   * LinkedHashMap keeps insertion order for output. Null until the first add, and reset by build.
   */
  private Map<String, JsonValue> members;
  private final BufferPool pool;
  
  JsonObjectBuilder2(BufferPool pool) {
    this.pool = pool;
  }
  
  @Override
  public JsonObjectBuilder add(String name, JsonValue value) {
    checkKey(name);
    requireNonNull(value);
    putMember(name, value);
    return this;
  }

  @Override
  public JsonObjectBuilder add(String name, String value) {
    checkKey(name);
    requireNonNull(value);
    putMember(name, new JsonStringValue(value));
    return this;
  }

  @Override
  public JsonObjectBuilder add(String name, BigDecimal value) {
    checkKey(name);
    requireNonNull(value);
    putMember(name, JsonNumber2.create(value));
    return this;
  }

  @Override
  public JsonObjectBuilder add(String name, int value) {
    checkKey(name);
    // Primitive ints need no value check; the name is still checked.
    putMember(name, JsonNumber2.create(value));
    return this;
  }

  @Override
  public JsonObjectBuilder addNull(String name) {
    checkKey(name);
    putMember(name, JsonValue.NULL_VALUE);
    return this;
  }

  @Override
  public JsonObject build() {
    Map<String, JsonValue> initializedMembers;
    if (members == null) {
      initializedMembers = Collections.emptyMap();
    } else {
      initializedMembers = Collections.unmodifiableMap(members);
    }
    // clears the builder for reuse
    members = null;
    // The unmodifiable view keeps the old map alive after members is cleared, so the returned
    // object keeps every member added before this call.
    return new JsonObjectValue(initializedMembers, pool);
  }

  private void putMember(String name, JsonValue value) {
    if (members == null) {
      members = new LinkedHashMap<String, JsonValue>();
    }
    // Adding a name twice replaces its value but keeps its first position, because LinkedHashMap
    // keeps order on re-insert.
    members.put(name, value);
  }

  private void checkKey(String key) {
    if (key == null) {
      throw new NullPointerException(JsonMessages.objectNameNull());
    }
  }

  private void requireNonNull(Object object) {
    if (object == null) {
      throw new NullPointerException(JsonMessages.objectValueNull());
    }
  }

  /**
   * Map view over the built members. AbstractMap supplies get and containsKey from entrySet by a
   * linear scan, and the typed getters below rely on that get.
   */
  static final class JsonObjectValue
    extends AbstractMap<String, JsonValue>
    implements JsonObject {

    private final Map<String, JsonValue> members;
    private final BufferPool pool;

    JsonObjectValue(Map<String, JsonValue> members, BufferPool pool) {
      this.members = members;
      this.pool = pool;
    }

    @Override
    public JsonArrayView getArray(String name) {
      // Returns null for a missing name and throws ClassCastException when the member has another
      // type; the getObject, getNumber and getStringValue casts behave the same way.
      return (JsonArrayView) get(name);
    }

    @Override
    public JsonObject getObject(String name) {
      return (JsonObject) get(name);
    }

    public JsonNumber getNumber(String name) {
      return (JsonNumber) get(name);
    }

    public JsonString getStringValue(String name) {
      return (JsonString) get(name);
    }

    @Override
    public String getString(String name) {
      // A missing name makes getStringValue return null, so this throws NullPointerException.
      return getStringValue(name).getString();
    }

    @Override
    public int getInt(String name) {
      // Truncates through the number's intValue: 7.8 gives 7, and a missing name throws
      // NullPointerException.
      return getNumber(name).intValue();
    }

    @Override
    public long getLong(String name) {
      // BigDecimal.longValue drops the fraction and keeps only the low 64 bits of larger values.
      return getNumber(name).bigDecimalValue().longValue();
    }

    @Override
    public Set<Map.Entry<String, JsonValue>> entrySet() {
      return members.entrySet();
    }

    @Override
    public String toString() {
      StringWriter writer = new StringWriter();
      // Serializes through a fresh JsonStreamWriter into a StringWriter, borrowing buffers from
      // the shared pool; close finishes the output before the text is read.
      JsonGenerator generator = new JsonStreamWriter(writer, pool);
      generator.write(this);
      generator.close();
      return writer.toString();
    }

    @Override
    public JsonValue.ValueType getValueType() {
      return JsonValue.ValueType.OBJECT;
    }

  }

}
