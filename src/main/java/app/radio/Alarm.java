/*
 * Holds one alarm's settings, maps them to and from a node, and works out when the alarm fires
 * next. updateNextWakeup disables the alarm when no weekday is set and otherwise stores the result
 * of computeNextWakeup. computeNextWakeup uses isDayEnabled to map Calendar weekdays onto the
 * Monday-first days array.
 */
package app.radio;

import java.util.Calendar;

public class Alarm implements Cloneable, JsonMappable {
	
	private static final String tag = Alarm.class.getSimpleName();

	public boolean enabled = true;

	public ChannelInfo channel;

	public String channelId = null;

	/** preferred stream index */
	public int streamIndex = -1;

	public int hour = 0;
	public int minute = 0;

	public int volume = 100;

	/**
	 * Saved under the key vol; load falls back to -1 when it is absent.
	 */
	public int volumeOverride = -1;

	public int duration = 5;

	public boolean record;

	/**
	 * 7 days of week, Monday first; default all are true
	 */
	public boolean[] days = { true, true, true, true, true, true, true };

	/** timestamp when the alarm is expected to trigger next */
	public long wakeupTime = -1;

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * compute wakeup time
	 */
	public void updateNextWakeup() {

		// This check runs before the one below, so an alarm with all seven days false ends up
		// disabled with wakeupTime -1.
		if (this.enabled) {
			boolean any = false;
			for (boolean flag : days) {
				if (flag) {
					any = true;
					break;
				}
			}
			enabled = any;
		}

		if (this.enabled) {
			wakeupTime = computeNextWakeup();
		} else {
			wakeupTime = -1;
		}
	}

	/**
	 * compute wakeup time
	 */
	private long computeNextWakeup() {

		Calendar cal = Calendar.getInstance();
		Calendar c = Calendar.getInstance();

		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);

		int hr = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);

		// A time that has already passed, or that equals the current hour and minute, moves to
		// tomorrow before the weekday scan. Example: on Wednesday at 08:30, a 07:00 alarm set only
		// for Monday moves to Thursday, and the loop then steps on to the next Monday at 07:00.
		if (c.before(cal) || (hr == hour && min == minute)) {
			c.add(Calendar.DATE, 1);
		}
		for (int i = 0; i < 7; i++) {
			int dow = c.get(Calendar.DAY_OF_WEEK);
			if (isDayEnabled(dow)) {
				return c.getTimeInMillis();
			}

			c.add(Calendar.DATE, 1);
		}

		return -1;
	}

	private boolean isDayEnabled(int dow) {
		switch (dow) {
			case Calendar.MONDAY: return days[0];
			case Calendar.TUESDAY: return days[1];
			case Calendar.WEDNESDAY: return days[2];
			case Calendar.THURSDAY: return days[3];
			case Calendar.FRIDAY: return days[4];
			case Calendar.SATURDAY: return days[5];
			case Calendar.SUNDAY: return days[6];
			default: return false;
		}
	}

	@Override
	public JsonValue2 toNode() {
		Logger3.logDebug(tag, "serializing: chnId: "+this.channelId + " hr="+hour +" min="+minute);
		MapNode node = new MapNode();

		node.setBoolean("enabled", enabled);
		node.setString("chnId", channelId);

		node.setInt("hour", hour);
		node.setInt("minute", minute);
		node.setInt("volume", volume);
		node.setInt("vol", volumeOverride);
		node.setInt("duration", duration);
		node.setInt("prefStreamIdx", streamIndex);
		node.setBoolean("record", record);
		node.setLong("wakeupTime", this.wakeupTime);

		// Seven y/n characters, Monday first; weekdays only gives yyyyynn.
		StringBuffer sb = new StringBuffer();
		for (boolean day : days) {
			sb.append(day ? "y" : "n");
		}

		node.setString("dayOfWeek", sb.toString());
		return node;
	}

	@Override
	public void load(JsonValue2 node2) throws JsonException2 {
		MapNode node = (MapNode) node2;
		// A missing enabled key loads as false, unlike the field default of true.
		enabled = node.getBoolean("enabled", false);
		channelId = node.getString("chnId");

		hour = node.getInt("hour", 0);
		minute = node.getInt("minute", 0);
		volume = node.getInt("volume", 100);
		volumeOverride = node.getInt("vol", -1);
		duration = node.getInt("duration", 5);
		streamIndex = node.getInt("prefStreamIdx", -1);
		record = node.getBoolean("record", false);
		wakeupTime = node.getLong("wakeupTime", -1L);

		String daysStr = node.getString("dayOfWeek");

		// Reads one y/n character per day from the string that toNode writes; any character other
		// than y disables that day.
		days = new boolean[7];
		for (int i = 0; i < days.length; i++) {
			days[i] = daysStr.charAt(i) == 'y';
		}
		Logger3.logDebug(tag, "deserializing: chnId: "+this.channelId + " hr="+hour +" min="+minute);
	}

	public Alarm copy() {
		try {
			// super.clone makes a shallow copy, so channel stays shared with the original while
			// days gets its own array.
			Alarm copy = (Alarm) super.clone();
			copy.days = days.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
