/*
 * Parses JSON text into a structure and reads single values from it by dotted path, returning them
 * as strings.
 */
package app.radio;

import java.io.StringReader;

public class JsonPath {
	private static final String TAG = JsonPath.class.getSimpleName();

	public static JsonStructure parse(String json) {
		JsonParser parser = JsonParserFactory.createParser(new StringReader(json));
		JsonStructure structure = parser.read();
		parser.close();
		return structure;
	}

	// Walks a dot-separated path; numeric parts index arrays, other parts look up object keys.
	public static String lookup(JsonStructure json, String expr) {
		JsonValue node = json;
		for (String part : expr.split("\\.")) {
			if (node == null) return null;
			try {
				int index = Integer.parseInt(part);
				node = ((JsonArray) node).get(index);
			} catch (Exception e) {
				node = (node instanceof JsonObject) ? ((JsonObject) node).get(part) : null;
			}
		}
		if (node == null) return null;
		String ret = node.toString();
		// Strings lose their surrounding quotes; other values come back in their toString form.
		if (ret.startsWith("\"")) {
			ret = ret.substring(1, ret.length() - 1);
		}

		return ret;
	}
}
