package app.radio;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;

/**
 * Parses JSON text (RFC 8259) from a reader into objects and arrays made by the builders. Integers
 * that fit an int become int numbers, all other numbers BigDecimal. Malformed text throws
 * JsonParseException, a structure of the wrong kind JsonDataException; both tell the location.
 */
final class JsonStreamReader implements JsonParser {
  private final Reader reader;
  private final BufferPool pool;
  private char[] buffer;
  private int pos;
  private int limit;
  private long line = 1;
  private long column = 1;
  private long offset;

  JsonStreamReader(Reader reader, BufferPool pool) {
    this.reader = reader;
    this.pool = pool;
    this.buffer = pool.take();
  }

  @Override
  public JsonStructure read() {
    int c = skipWhitespace();
    if (c == '{') {
      return readObjectBody();
    } else if (c == '[') {
      return readArrayBody();
    }
    throw error(c < 0 ? "Unexpected end of input" : "Expected '{' or '[' but found " + describe(c));
  }

  @Override
  public JsonObject readObject() {
    JsonStructure value = read();
    if (!(value instanceof JsonObject)) {
      throw new JsonDataException("Expected a JSON object but found an array", location());
    }
    return (JsonObject) value;
  }

  @Override
  public JsonArray readArray() {
    JsonStructure value = read();
    if (!(value instanceof JsonArray)) {
      throw new JsonDataException("Expected a JSON array but found an object", location());
    }
    return (JsonArray) value;
  }

  @Override
  public void close() {
    if (buffer != null) {
      pool.recycle(buffer);
      buffer = null;
    }
    try {
      reader.close();
    } catch (IOException e) {
      throw new JsonException("I/O error while closing the JSON reader", e);
    }
  }

  // The opening '{' has been read.
  private JsonObject readObjectBody() {
    JsonObjectBuilder builder = new JsonObjectBuilder2(pool);
    int c = skipWhitespace();
    if (c == '}') {
      return builder.build();
    }
    while (true) {
      if (c != '"') {
        throw error("Expected a member name but found " + describe(c));
      }
      String name = readString();
      c = skipWhitespace();
      if (c != ':') {
        throw error("Expected ':' but found " + describe(c));
      }
      builder.add(name, readValue(skipWhitespace()));
      c = skipWhitespace();
      if (c == '}') {
        return builder.build();
      }
      if (c != ',') {
        throw error("Expected ',' or '}' but found " + describe(c));
      }
      c = skipWhitespace();
    }
  }

  // The opening '[' has been read.
  private JsonArray readArrayBody() {
    JsonArrayBuilder builder = new JsonArrayBuilder2(pool);
    int c = skipWhitespace();
    if (c == ']') {
      return builder.build();
    }
    while (true) {
      builder.add(readValue(c));
      c = skipWhitespace();
      if (c == ']') {
        return builder.build();
      }
      if (c != ',') {
        throw error("Expected ',' or ']' but found " + describe(c));
      }
      c = skipWhitespace();
    }
  }

  // c is the first character of the value, already read.
  private JsonValue readValue(int c) {
    switch (c) {
      case '{':
        return readObjectBody();
      case '[':
        return readArrayBody();
      case '"':
        return new JsonStringValue(readString());
      case 't':
        expectWord("rue");
        return JsonValue.TRUE_VALUE;
      case 'f':
        expectWord("alse");
        return JsonValue.FALSE_VALUE;
      case 'n':
        expectWord("ull");
        return JsonValue.NULL_VALUE;
      default:
        if (c == '-' || (c >= '0' && c <= '9')) {
          return readNumber(c);
        }
        throw error(c < 0 ? "Unexpected end of input" : "Unexpected " + describe(c));
    }
  }

  private void expectWord(String rest) {
    for (int i = 0; i < rest.length(); i++) {
      int c = next();
      if (c != rest.charAt(i)) {
        throw error("Unexpected " + describe(c) + " in a literal");
      }
    }
  }

  private JsonValue readNumber(int first) {
    StringBuilder text = new StringBuilder();
    int c = first;
    if (c == '-') {
      text.append('-');
      c = next();
    }
    if (c == '0') {
      text.append('0');
      c = peek();
    } else if (c >= '1' && c <= '9') {
      text.append((char) c);
      c = appendDigits(text);
    } else {
      throw error("Expected a digit but found " + describe(c));
    }
    boolean integral = true;
    if (c == '.') {
      integral = false;
      text.append((char) next());
      c = requireDigits(text);
    }
    if (c == 'e' || c == 'E') {
      integral = false;
      text.append((char) next());
      c = peek();
      if (c == '+' || c == '-') {
        text.append((char) next());
      }
      requireDigits(text);
    }
    BigDecimal value = new BigDecimal(text.toString());
    if (integral && text.length() <= 11) {
      long l = value.longValue();
      if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
        return JsonNumber2.create((int) l);
      }
    }
    return JsonNumber2.create(value);
  }

  // Appends the digits that follow; returns the next character without consuming it.
  private int appendDigits(StringBuilder text) {
    int c = peek();
    while (c >= '0' && c <= '9') {
      text.append((char) next());
      c = peek();
    }
    return c;
  }

  private int requireDigits(StringBuilder text) {
    int c = peek();
    if (c < '0' || c > '9') {
      next();
      throw error("Expected a digit but found " + describe(c));
    }
    return appendDigits(text);
  }

  // The opening quote has been read.
  private String readString() {
    StringBuilder text = new StringBuilder();
    while (true) {
      int c = next();
      if (c == '"') {
        return text.toString();
      } else if (c == '\\') {
        int e = next();
        switch (e) {
          case '"': text.append('"'); break;
          case '\\': text.append('\\'); break;
          case '/': text.append('/'); break;
          case 'b': text.append('\b'); break;
          case 'f': text.append('\f'); break;
          case 'n': text.append('\n'); break;
          case 'r': text.append('\r'); break;
          case 't': text.append('\t'); break;
          case 'u':
            int code = 0;
            for (int i = 0; i < 4; i++) {
              int d = Character.digit(next(), 16);
              if (d < 0) {
                throw error("Invalid \\u escape");
              }
              code = code * 16 + d;
            }
            text.append((char) code);
            break;
          default:
            throw error("Invalid escape " + describe(e));
        }
      } else if (c < 0) {
        throw error("Unterminated string");
      } else if (c < 0x20) {
        throw error("Unescaped control character " + describe(c) + " in a string");
      } else {
        text.append((char) c);
      }
    }
  }

  private int skipWhitespace() {
    int c = next();
    while (c == ' ' || c == '\t' || c == '\n' || c == '\r') {
      c = next();
    }
    return c;
  }

  private int peek() {
    if (pos == limit && !fill()) {
      return -1;
    }
    return buffer[pos];
  }

  private int next() {
    if (pos == limit && !fill()) {
      return -1;
    }
    char c = buffer[pos++];
    offset++;
    if (c == '\n') {
      line++;
      column = 1;
    } else {
      column++;
    }
    return c;
  }

  private boolean fill() {
    try {
      int n = reader.read(buffer, 0, buffer.length);
      pos = 0;
      limit = Math.max(n, 0);
      return n > 0;
    } catch (IOException e) {
      throw new JsonException("I/O error while reading JSON", e);
    }
  }

  private Token location() {
    return new SourceLocation(line, column, offset);
  }

  private JsonParseException error(String message) {
    return new JsonParseException(message + " at " + location());
  }

  private static String describe(int c) {
    if (c < 0) {
      return "end of input";
    }
    return c < 0x20 ? String.format("\\u%04x", c) : "'" + (char) c + "'";
  }
}
