/*
 * Reads JSON through JsonParserFactory parsers, looks values up by path, and prints trees with
 * indentation through ConsoleLog. writeValue, writeObject and writeArray call each other
 * recursively, each adding one level so children print four spaces deeper than their bracket.
 * Because output goes through ConsoleLog, nothing prints while its enabled flag is off.
 */
package app.radio;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class JsonIo {
	public JsonIo() {}

	// Numeric path parts index into arrays, all others are object keys
	public static String lookupPath(JsonValue jv, String pathNames[]) {
		// A path {"items","0","name"} takes key items, then element 0, then key name.
		for (int i = 0; i < pathNames.length; i++) {
			try {
				int index = Integer.parseInt(pathNames[i]);
				jv = ((JsonArray) jv).get(index);
			} catch (Exception e) { 
				jv = (jv instanceof JsonObject) ? ((JsonObject) jv).get(pathNames[i]) : null;
			}
		}

		if (jv == null)
			return null;
		// Strings return their raw content; every other value uses its toString form.
		if (jv.getValueType() == JsonValue.ValueType.STRING)
			return ((JsonString) jv).getString();
		else
			return jv.toString();
	}
	
	public static void writeValue(PrintStream out, int indent, JsonValue jv) {
		JsonValue.ValueType type = jv.getValueType();
		switch (type) {
		case FALSE: 
			ConsoleLog.println(out, "false");
			break;
		case TRUE: 
			ConsoleLog.println(out, "true");
			break;
		case NULL: 
			ConsoleLog.println(out, "null");
			break;
		case STRING: 
			ConsoleLog.println(out, ((JsonString) jv).getString());
			break;
		case NUMBER: 
			ConsoleLog.println(out, ((JsonNumber) jv).toString());
			break;
		case ARRAY: 
			writeArray(out, indent, (JsonArray) jv);
			break;			
		case OBJECT: 
			writeObject(out, indent, (JsonObject) jv);
			break;			
		}
	}
	
	public static void writeObject(PrintStream out, int indent, JsonObject jo) {
		ConsoleLog.println(out, "{");
		for (String name : jo.keySet()) {
			// The key is printed without a newline, so the value, including any opening bracket,
			// starts on the same line.
			ConsoleLog.printIndented(out, indent + 1, name + " = ");
			writeValue(out, indent + 1, jo.get(name));
		}
		// The closing bracket aligns with the parent's indent, one level shallower than the
		// members.
		ConsoleLog.printlnIndented(out, indent, "}");
	}
	
	public static void writeArray(PrintStream out, int indent, JsonArray ja) {
		ConsoleLog.println(out, "[");
		for (int id = 0; id < ja.size(); id++) {
			ConsoleLog.printIndented(out, indent + 1, "");
			writeValue(out, indent + 1, ja.get(id));
		}
		ConsoleLog.printlnIndented(out, indent, "]");		
	}
	
    public static JsonStructure parse(Reader reader) {
        JsonParser aParser = JsonParserFactory.createParser(reader);
        JsonStructure result = aParser.read();
        aParser.close();
        return result;
    }
    
    public static JsonArray parseArray(Reader reader) {
        JsonParser aParser = JsonParserFactory.createParser(reader);
        JsonArray result = aParser.readArray();
        aParser.close();
        return result;
    }
    
    public static JsonObject parseObject(Reader reader) {
        JsonParser aParser = JsonParserFactory.createParser(reader);
        JsonObject result = aParser.readObject();
        aParser.close();
        return result;
    }
    
    public static JsonObject parseObject(InputStream input) throws UnsupportedEncodingException {
        // Input bytes are decoded as UTF-8 whatever the platform default is.
        JsonParser aParser = JsonParserFactory.createParser(new InputStreamReader(input, "UTF-8"));
        JsonObject result = aParser.readObject();
        aParser.close();
        return result;
    }    
}
