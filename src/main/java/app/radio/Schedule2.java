/*
 * Holds a schedule's id, name, start and end dates and timezone, its day schedules, and the
 * programs those days' segments refer to by index.
 */
package app.radio;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedule data: day schedules plus the indexed programs they refer to.
 */
public class Schedule2 implements JsonMappable {

	public String id;
	public String name;
	public String date1; // start date
	public String date2; // end date
	public String timezone;
	public List<DaySchedule> days = new ArrayList<DaySchedule>();
	// programs referenced by segment index
	public List<Program> programs = new ArrayList<Program>();

	@Override
	public JsonValue2 toNode() throws JsonException2 {
		MapNode map = new MapNode();
		map.setObject("id", this.id);
		map.setObject("name", this.name);
		map.setObject("date1", this.date1);
		map.setObject("date2", this.date2);
		map.setObject("tz", this.timezone);
		// Programs are written before days, under "progList" and "schedList".
		map.setList("progList", this.programs);
		map.setList("schedList", this.days);
		return map;
	}

	@Override
	public void load(JsonValue2 n) throws JsonException2 {
		MapNode map = (MapNode)n;
		this.id = map.getString("id");
		this.name = map.getString("name");
		this.date1 = map.getString("date1");
		this.date2 = map.getString("date2");
		this.timezone = map.getString("tz");
		// load assigns both lists from "schedList" and "progList", dropping whatever lists the
		// fields held before.
		this.days = map.getList("schedList", DaySchedule.class);
		this.programs = map.getList("progList", Program.class);
	}
}
