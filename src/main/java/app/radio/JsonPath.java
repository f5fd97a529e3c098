package app.radio;

import java.io.StringReader;

public class JsonPath {
	private static final String TAG = JsonPath.class.getSimpleName();

	public static eon parse(String json) {
		eol parser = eoe.a(new StringReader(json));
		eon structure = parser.a();
		parser.close();
		return structure;
	}

	// Walks a dot-separated path; numeric parts index arrays, other parts look up object keys.
	public static String lookup(eon json, String expr) {
		eoo node = json;
		for (String part : expr.split("\\.")) {
			try {
				int index = Integer.parseInt(part);
				node = ((eof) node).get(index);
			} catch (Exception e) {
				node = ((eoj) node).get(part);
			}
		}
		if (node == null) return null;
		String ret = node.toString();
		if (ret.startsWith("\"")) {
			ret = ret.substring(1, ret.length() - 1);
		}

		return ret;
	}
}
