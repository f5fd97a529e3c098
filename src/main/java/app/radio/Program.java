/*
 * Describes one program by name, language and dj, with the index that segments use to refer to it
 * and an int field named used.
 */
package app.radio;

/**
 * A program.
 * Static.
 */
public class Program implements JsonMappable {
	public String name;
	public String lang;
	public String dj;
	public int index; // index referenced by segments
	public int used;

	public Program() {
		this.used = 0;
	}

	@Override
	public JsonValue2 toNode() throws JsonException2 {
		MapNode map = new MapNode();
		map.setInt("idx", this.index);
		map.setObject("name", this.name);
		map.setObject("lang", this.lang);
		map.setObject("dj", this.dj);
		map.setInt("used", this.used);
		return map;
	}

	@Override
	public void load(JsonValue2 n) throws JsonException2 {
		MapNode map = (MapNode) n;
		this.name = map.getString("name");
		this.lang = map.getString("lang");
		this.dj = map.getString("dj");
		// Missing "idx" or "used" keys load as -1, unlike a new object, whose used starts at 0.
		this.index = map.getInt("idx", -1);
		this.used = map.getInt("used", -1);
	}
}
