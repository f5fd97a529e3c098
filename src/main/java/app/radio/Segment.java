package app.radio;

/**
 * A scheduled program segment range.
 * Static.
 */
public class Segment implements JsonMappable {
	public int startTime; // start time
	public int endTime; // end time
	/**
	 * Matches Program.index, not necessarily a position in Schedule2.programs.
	 */
	public int programIndex; // int index to program info
	public boolean repeat; // repeat flag

	public Segment() {
		this.repeat = false;
	}

	@Override
	public JsonValue2 toNode() {
		MapNode map = new MapNode();
		map.setInt("tm1", this.startTime);
		map.setInt("tm2", this.endTime);
		map.setBoolean("rep", this.repeat);
		map.setInt("pgIdx", this.programIndex);
		return map;
	}

	@Override
	public void load(JsonValue2 n) throws JsonException2 {
		MapNode map = (MapNode) n;
		// Missing times or index load as -1; repeat defaults to false.
		this.startTime = map.getInt("tm1", -1);
		this.endTime = map.getInt("tm2", -1);
		this.programIndex = map.getInt("pgIdx", -1);
		this.repeat = map.getBoolean("rep", false);
	}
}
