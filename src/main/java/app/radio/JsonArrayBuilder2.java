/*
 * Builds JSON arrays element by element and turns them into read-only list views. The element list
 * is created only on the first add. Build wraps it, or a shared empty list, and then drops the
 * builder's reference, so later adds fill a new list and never alter an array already built. Each
 * built array keeps the buffer pool and uses it to serialize itself in toString.
 */
package app.radio;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class JsonArrayBuilder2 implements JsonArrayBuilder {

  /**
   * Null until the first add, and reset to null by build.
   */
  private ArrayList<JsonValue> items;
  private final BufferPool pool;
  
  JsonArrayBuilder2(BufferPool pool) {
    this.pool = pool;
  }
  
  @Override
  public JsonArrayBuilder add(JsonValue value) {
    requireNonNull(value);
    addItem(value);
    return this;
  }

  @Override
  public JsonArrayBuilder add(String value) {
    requireNonNull(value);
    addItem(new JsonStringValue(value));
    return this;
  }

  @Override
  public JsonArrayBuilder add(BigDecimal value) {
    requireNonNull(value);
    addItem(JsonNumber2.create(value));
    return this;
  }

  @Override
  public JsonArrayBuilder add(int value) {
    // Primitive ints need no null check, unlike the object overloads.
    addItem(JsonNumber2.create(value));
    return this;
  }

  @Override
  public JsonArrayBuilder addNull() {
    addItem(JsonValue.NULL_VALUE);
    return this;
  }

  @Override
  public JsonArrayView build() {
    List<JsonValue> elements;
    if (items == null) {
      elements = Collections.emptyList();
    } else {
      elements = Collections.unmodifiableList(items);
    }
    // clears the builder for reuse
    items = null;
    // The unmodifiable view keeps the old list alive after items is cleared, so the returned array
    // still holds every element added before this call.
    return new JsonArray(elements, pool);
  }

  private void addItem(JsonValue value) {
    if (items == null) {
      items = new ArrayList<JsonValue>();
    }
    items.add(value);
  }

  private void requireNonNull(Object object) {
    if (object == null) {
      throw new NullPointerException(JsonMessages.arrayValueNull());
    }
  }

  /**
   * List view over the built elements. AbstractList supplies iteration, equals and hashCode from
   * size and get.
   */
  static final class JsonArray
    extends AbstractList<JsonValue>
    implements JsonArrayView {

    private final List<JsonValue> elements;
    private final BufferPool pool;

    JsonArray(List<JsonValue> elements, BufferPool pool) {
      this.elements = elements;
      this.pool = pool;
    }

    @Override
    public int size() {
      return elements.size();
    }

     public JsonValue getValue(int index) {
      return elements.get(index);
    }

    @Override
    public JsonObject getObject(int index) {
      // Throws ClassCastException when the element at index is not a JsonObject.
      return (JsonObject) getValue(index);
    }

    @Override
    public String toString() {
      StringWriter writer = new StringWriter();
      // Serializes through a fresh JsonStreamWriter into a StringWriter, borrowing buffers from
      // the builder's pool; close finishes the output before the text is read.
      JsonGenerator generator = new JsonStreamWriter(writer, pool);
      generator.write(this);
      generator.close();
      return writer.toString();
    }

    @Override
    public JsonValue.ValueType getValueType() {
      return JsonValue.ValueType.ARRAY;
    }

    @Override
    public JsonValue get(int index) {
      return getValue(index);
    }

  }

}
