/*
 * Reads a JSON-like text into JsonValue2 trees by recursive descent over a LineTrackingReader that
 * can push back characters and report positions. parse looks at the first significant character
 * and dispatches: '{' to parseObject, '[' to parseArray, either quote to readString, and anything
 * else to readWord after pushing it back. parseObject and parseArray call parse again for each
 * member, so nesting is handled by recursion. Objects use name = value pairs, '#' starts a comment
 * running to the end of the line, and every scalar becomes a ValueNode holding its text. Most
 * syntax errors are JsonException2 carrying reader positions, and object errors are rewrapped with
 * the object's start position.
 */
package app.radio;

import java.io.IOException;
import java.io.InputStream;

public class JsonParser2 implements ParseConstants {

    private static final String logTag;
    private LineTrackingReader reader;

    static {
        logTag = JsonParser2.class.getSimpleName();
    }

    private int depth = 0;

    // =================================================================================================================
    // PUBLIC

    public JsonParser2(InputStream stream) {
        this.reader = new LineTrackingReader(stream);
    }

    public JsonValue2 parse() throws IOException, JsonException2 {

        JsonValue2 value = null;

        // Passing null lets EOF return -1 instead of throwing, so an empty or comment-only input
        // yields null.
        int chr = skipSpace(reader, null);
        if (chr != -1) {
            if (chr == '{') {
                value = parseObject();
            }
            else if (chr == '[') {
                value = parseArray();
            }
            else if (chr == '"') {
                value = readString(reader, '"');
            }
            else if (chr == '\'') {
                value = readString(reader, '\'');
            }
            else {
                // The first character belongs to the word, so it is pushed back for readWord to
                // consume.
                reader.unread(chr);
                value = readWord(reader);
            }
        }

        return value;
    }

    // =================================================================================================================
    // PRIVATE

    private MapNode parseObject() throws IOException, JsonException2 {
        MapNode dst = new MapNode();
        String position = reader.position();
        try {
            while (true) {
                int chr = skipSpace(reader, "expecting object key => value pair");
                if (chr == '}') {
                    break;
                }
                if (chr == ']') {
                    throw new JsonException2("Unexpected ']' at " + reader.position());
                }
                reader.unread(chr);
                // The key's first character was pushed back above; readFieldName stops before '='
                // so expectChar can consume it.
                String name = readFieldName(reader);
                expectChar(reader, '=');
                JsonValue2 value = this.parse();
                dst.setNode(name, value);
            }
        }
        catch (JsonException2 x) {
            // Each enclosing object adds its own layer, so a deep error carries a chain of start
            // positions.
            throw new JsonException2("Object started at: " + position, x);
        }
        depth--;
        return dst;
    }

    private ArrayNode parseArray() throws IOException, JsonException2 {
        String position = reader.position();
        ArrayNode array = new ArrayNode();
        while (true) {
            // Unlike parseObject, errors here are not rewrapped; the start position appears only
            // in the EOF message.
            int chr = skipSpace(reader, "expecting array data started at: " + position);
            if (chr == ']') {
                break;
            }
            if (chr == '}') {
                throw new JsonException2("Unexpected '}' at " + reader.position());
            }
            reader.unread(chr);
            JsonValue2 value = this.parse();
            array.addNode(value);
        }
        depth--;
        return array;
    }

    private static String readFieldName(LineTrackingReader input) throws IOException, JsonException2 {
        skipIgnorable(input);
        StringBuffer dst = new StringBuffer();
        while (true) {
            int chr = input.read();
            // A special character ends the name and is consumed; '=' ends it too but is pushed
            // back for expectChar.
            if (chr == -1 || NodeUtils.isSpecial(chr)) break;
            if (chr == '=') {
                input.unread(chr);
                break;
            }
            if (NodeUtils.isControl(chr)) {
                String msg = input.position() + " Unexpected token char found '" + (char)chr + "' " +
                    "parsing field name: " + dst.toString();
                throw new JsonException2(msg);
            }
            dst.append((char)chr);
        }
        String name = dst.toString();
        String error = NodeUtils.checkName(name);
        // An invalid name is thrown as IOException, which the JsonException2 catch in parseObject
        // does not rewrap.
        if (error != null) {
            throw new IOException(input.position() + ": Invalid name \"" + name + "\", " + error);
        }
        return name;
    }

    private ValueNode readString(LineTrackingReader reader, char delimiter) throws IOException, JsonException2 {
        StringBuffer out = new StringBuffer();
        while (true) {
            int c = reader.read();
            if (c == -1) {
                throw new JsonException2(reader.position() + ": Unexpected EOF, expecting string content");
            }
            if (c == delimiter) break;
            // A backslash followed by the delimiter keeps it in the text, so both quote styles can
            // contain their own quote.
            if (c == '\\') {
                out.append(readEscape(reader));
            }
            else {
                out.append((char)c);
            }
        }
        return new ValueNode(out.toString());
    }

    private ValueNode readWord(LineTrackingReader reader) throws IOException, JsonException2 {
        StringBuffer token = new StringBuffer();
        while (true) {
            int c = reader.read();
            if (c == -1 || NodeUtils.isSpecial(c)) {
                break;
            }
            // A control character ends the word but is pushed back so the enclosing object or
            // array loop sees it; a special character is simply consumed.
            if (NodeUtils.isControl(c)) {
                reader.unread(c);
                break;
            }
            token.append((char)c);
        }
        // Happens when the first character read is already a terminator, e.g. a control character
        // where a value should start.
        if (token.length() == 0) {
            throw new JsonException2("Failed to read word at: " + reader.position());
        }
        return new ValueNode(NodeUtils.unescape(token.toString()));
    }

    private char readEscape(LineTrackingReader reader) throws IOException, JsonException2 {
        // Uses skipSpace, so special characters and comments between the backslash and the escape
        // letter are skipped, and EOF here throws.
        int c = skipSpace(reader, "expecting chr content");
        if (c == 'u') {
            int value = 0;
            // Exactly four hex digits follow 'u', each shifting the value left one hex place; for
            // 0041 the value goes 0, 0, 4, 65, giving 'A'.
            for (int i = 0; i < 4; i++) {
                c = reader.read();
                if (c == -1) {
                    throw new JsonException2(reader.position() + ": Expecting unicode sequence");
                }
                if (c >= '0' && c <= '9') {
                    value *= 16;
                    value += c - '0';
                }
                else if ((c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
                    value *= 16;
                    value += 10 + Character.toLowerCase((char)c) - 'a';
                }
                else {
                    throw new JsonException2(reader.position() + ": invalid unicode number '" + ((char)c) + "'");
                }
            }
            return (char)value;
        }
        if (c == '\\') return '\\';
        if (c == 'n') return '\n';
        if (c == 'r') return '\r';
        if (c == 't') return '\t';
        if (c == '"') return '"';
        if (c == '/') return '/';
        if (c == '\'') return '\'';
        // Any other escape letter yields the zero character.
        return 0;
    }

    // =================================================================================================================
    // UTIL

    private static void expectChar(LineTrackingReader reader, char ch) throws IOException, JsonException2 {
        skipIgnorable(reader);
        int c = reader.read();
        if (c == -1) {
            throw new JsonException2("Unexpected EOF: expecting '" + ch + "'");
        }

        if (c != ch) {
            reader.unread(c);
            String msg = reader.position() + " Expecting char: '" + ch + "' found: '" + ((char)c) + "'";
            throw new JsonException2(msg);
        }
    }

    private static int skipSpace(LineTrackingReader reader, String expectingDescription)
            throws IOException, JsonException2
    {
        while (true) {
            int c = reader.read();
            if (c == -1) {
                // Only the top-level call in parse passes null; every other caller treats EOF as
                // an error.
                if (expectingDescription != null) {
                    throw new JsonException2("Unexpected EOF: " + expectingDescription);
                }
                return -1;
            }
            if (NodeUtils.isSpecial(c)) {
                continue;
            }
            if (c == '#') {
                // '#' marks a comment
                reader.skipUntil('\n');
            }
            else {
                return c;
            }
        }
    }

    /**
     * Like skipSpace but never throws: it returns at EOF and pushes back the first significant
     * character instead of returning it.
     */
    private static void skipIgnorable(LineTrackingReader reader) throws IOException {
        while (true) {
            int chr = reader.read();
            if (chr == -1) return;
            if (NodeUtils.isSpecial(chr)) continue;
            if (chr != '#') {
                reader.unread(chr);
                return;
            }
            // '#' marks a comment
            reader.skipUntil('\n');
        }
    }

}
