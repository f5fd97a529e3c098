/*
 * Pairs a day's date with its ordered segments, written as "date" and a "segList" array of segment
 * nodes.
 */
package app.radio;

import java.util.ArrayList;
import java.util.List;

/**
 * 1 Day-schedule.
 */
public class DaySchedule implements JsonMappable {

	public String date; // day-date
	public List<Segment> segments = new ArrayList<Segment>();

	@Override
	public JsonValue2 toNode() throws JsonException2 {
		MapNode map = new MapNode();
		map.setObject("date", this.date);
		ArrayNode arraySegs = new ArrayNode();
		for(Segment seg : this.segments) {
			arraySegs.addNode(seg.toNode());
		}
		map.setObject("segList", arraySegs);
		return map;
	}

	@Override
	public void load(JsonValue2 n) throws JsonException2 {
		MapNode map = (MapNode)n;
		this.date = map.getString("date");
		// Cleared first so that reloading an existing object replaces its segments instead of
		// appending to them; the array's order is kept.
		this.segments.clear();
		ArrayNode arraySegs = map.getArray("segList");
        for (int i = 0; i < arraySegs.size(); i++) {
            Segment seg = (Segment) arraySegs.getObject(i, Segment.class);
			this.segments.add(seg);
		}
	}
}
